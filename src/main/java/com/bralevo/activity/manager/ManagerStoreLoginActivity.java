/*
 * Manager login screen: initData prefills account and password from UserDataCache, and initView
 * must already have found the views it writes to. The login button checks both fields and network,
 * then managerLogin posts to apisc/agentlogin. On errcode 0 it caches the returned
 * BusinessLoginInfo plus the typed account and password, opens SailsManagerActivity and closes
 * this screen. The forgot-password button posts the account to apisc/findpwdbyagent and only shows
 * a toast. The register button opens ManagerRegisteredActivity.
 */
package com.bralevo.activity.manager;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.BaseActivity;
import com.bralevo.data.bean.BusinessLoginInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.ntsshop.tts.R;
import com.utils.ProgressDialogHelper;
import com.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理端登录界面
 */
public class ManagerStoreLoginActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView centerText;
    private Button store_registered, store_login, store_forget;
    private EditText edit_phone, edit_password;

    @Override
    protected void initView() {
        // The back layout is hidden by default in the layout or base class, so it is made visible
        // here before a listener is attached in setListener.
        backLayout = findView(R.id.backLayout);
        backLayout.setVisibility(View.VISIBLE);
        centerText = findView(R.id.centerText);
        store_forget = findView(R.id.store_forget);
        store_registered = findView(R.id.store_registered);
        edit_phone = findView(R.id.sotre_phone);
        edit_password = findView(R.id.store_password);
        store_login = findView(R.id.store_login);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.more_managerlogin;
    }

    @Override
    protected void setListener() {
        backLayout.setOnClickListener(this);
        store_login.setOnClickListener(this);
        store_registered.setOnClickListener(this);
        store_forget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back only finishes; the switch below still runs, but the back layout's id matches no
        // case and lands in default.
        if (v == backLayout) {
            finish();
        }
        switch (v.getId()){
            case R.id.store_forget:
                String phone=edit_phone.getText().toString();
                // Checks the untrimmed text, so an account of only spaces passes here, whereas the
                // login branch trims before checking.
                if("".equals(edit_phone.getText().toString())){
                    ToastHelper.INSTANCE.shortToast(ManagerStoreLoginActivity.this.mBaseActivity(),"请先填写账号在找回密码");

                }else {
                    if (NetworkInfoUtil.isAvailable()) {
                        Map<String,String>param=new HashMap<>();
                        param.put("username",phone);
                        ProgressDialogHelper.INSTANCE.showProgressDialog(mBaseActivity(),"");
                        // The response is requested as plain String; only errcode and errmsg are
                        // read, so the payload is ignored.
                        HttpRequest.getSingle().post("apisc/findpwdbyagent",param,String.class,new HttpCallBackListener(){

                            @Override
                            public void onBack(HttpResult httpResult) {
                                ProgressDialogHelper.INSTANCE.cancelProgressDialog();
                                if(httpResult.errcode==0){
                                    // On success the server message is replaced with a fixed text
                                    // telling the user to keep the phone reachable for a voice
                                    // reply with the password; on failure the server's errmsg is
                                    // shown unchanged.
                                    httpResult.errmsg="请保持手机畅通，系统将语音回复您当前的密码。";
                                }
                                ToastHelper.INSTANCE.shortToast(ManagerStoreLoginActivity.this.mBaseActivity(),httpResult.errmsg);
                            }
                        });
                    }else {
                        ToastHelper.INSTANCE.shortToast(ManagerStoreLoginActivity.this.mBaseActivity(),"请先检查网络在重试");

                    }
                }
                break;
            case R.id.store_login :
                // Both fields must be non-empty after trimming; otherwise a toast asks the user to
                // complete account and password and no request is sent.
                if (!"".equals(edit_phone.getText().toString().trim())&&!"".equals(edit_password.getText().toString().trim())) {
                    if (NetworkInfoUtil.isAvailable()) {
                        managerLogin();
                    }else {
                        ToastHelper.INSTANCE.shortToast(ManagerStoreLoginActivity.this.mBaseActivity(),"请先检查网络在重试");
                    }
                } else {
                    ToastHelper.INSTANCE.shortToast(ManagerStoreLoginActivity.this.mBaseActivity(),"请将账号密码补全...");
                }
                break;
            case R.id.store_registered :
                startActivity(new Intent(ManagerStoreLoginActivity.this.mBaseActivity(), ManagerRegisteredActivity.class));
                break;
            default :
                break;
        }
    }

    @Override
    protected void initData() {
        centerText.setText(getString(R.string.manager_login));
        // These values are the ones managerLogin stores after a successful login, so the screen
        // reopens filled with the last accepted credentials.
        edit_phone.setText(UserDataCache.getSingle().getMzAccount());
        edit_password.setText(UserDataCache.getSingle().getMzPassword());
    }

    /**
     * Sends the credentials and, on success, saves the session for the other manager screens, e.g.
     * ManagerUploadActivity reads BusinessLoginInfo and the cached account and password.
     */
    private void managerLogin() {
        final Map<String, String> map = new HashMap<>();
        // The raw, untrimmed text is both sent and cached, even though the validation in onClick
        // used trimmed text.
        final String mzAccount = edit_phone.getText().toString();
        final String mzPassword = edit_password.getText().toString();
        map.put("agentname",mzAccount);
        map.put("password",mzPassword);
        ProgressDialogHelper.INSTANCE.showProgressDialog(mBaseActivity(),"");
        HttpRequest.getSingle().post("apisc/agentlogin",map,BusinessLoginInfo.class,new HttpCallBackListener<BusinessLoginInfo>() {
            @Override
            public void onBack(HttpResult<BusinessLoginInfo> httpResult) {
                // The dialog is cancelled before the errcode check so it closes on both success
                // and failure.
                ProgressDialogHelper.INSTANCE.cancelProgressDialog();
                if(httpResult.errcode==0) {
                    BusinessLoginInfo data =httpResult.data;
                    UserDataCache.getSingle().setBusinessLoginInfo(data);
                    UserDataCache.getSingle().setMzAccount(mzAccount);
                    UserDataCache.getSingle().setMzPassword(mzPassword);
                    // The activity finishes after launching the next screen, so back from
                    // SailsManagerActivity does not return to this login form.
                    startActivity(new Intent(mBaseActivity(), SailsManagerActivity.class));
                    finish();
                }else {
                    ToastHelper.INSTANCE.shortToast(mBaseActivity(),httpResult.errmsg);
                }
            }
        });

    }
}
