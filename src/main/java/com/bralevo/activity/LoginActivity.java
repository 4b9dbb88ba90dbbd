/*
 * Checks that account and password are non-empty, posts them to apisc/login and branches on the
 * answer's errcode. Code 0 stores the session and restarts the task at MainActivity, code 2 hands
 * over to ValidateActivity, and any other code shows errmsg as a toast. The static loginActivity
 * field lets another screen reach doLogin on the open instance.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.google.gson.Gson;
import com.ntsshop.taobaoke.JmApp;
import com.ntsshop.tts.R;
import com.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

/**
 * Sign-in with account and password. A good sign-in keeps the account, password, token and the
 * answer's app settings ("userInfo") where the splash and the other screens read them, then opens
 * the home; errcode 2 asks for a verification code first (ValidateActivity, which signs in again
 * through loginActivity).
 */
public class LoginActivity extends BaseActivity {

    /** The live sign-in screen, while it is open. */
    public static LoginActivity loginActivity;

    private EditText account;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginActivity = this;
        setMidTitle(getString(R.string.login));
        findView(R.id.back_layout).setVisibility(View.GONE); // nothing to go back to
        account = (EditText) findView(R.id.login_account);
        password = (EditText) findView(R.id.login_password);
        // Prefills the last account saved by a sign-in that ended with errcode 0 or 2.
        account.setText(UserDataCache.getSingle().getAccount());
        findView(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so text made only of spaces counts as empty and gets
                // the matching hint toast instead of a request.
                String user = account.getText().toString().trim();
                String pwd = password.getText().toString().trim();
                if (TextUtils.isEmpty(user)) {
                    ToastHelper.INSTANCE.shortToast(context, getString(R.string.login_account_hint));
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastHelper.INSTANCE.shortToast(context, getString(R.string.login_password_hint));
                } else {
                    doLogin(context, user, pwd);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A newer sign-in screen may already hold the static field, so it is cleared only while it
        // still points at this one.
        if (loginActivity == this) {
            loginActivity = null;
        }
        super.onDestroy();
    }

    /**
     * ctx is the screen that asked, either this one or a code screen. It receives the toasts and
     * preferences, and on success it is finished along with this screen.
     */
    public void doLogin(final Activity ctx, final String user, final String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("username", user);
        params.put("password", pwd);
        showProgressDialog("登录中...");
        HttpRequest.getSingle().post("apisc/login", params, HashMap.class, new HttpCallBackListener<HashMap>() {
            @Override
            public void onBack(HttpResult<HashMap> result) {
                cancelProgressDialog();
                // The credentials are kept for errcode 2 as well, even though that answer carries
                // no token yet.
                if (result.errcode == 0 || result.errcode == 2) {
                    UserDataCache.getSingle().setAccount(user);
                    UserDataCache.getSingle().setPassword(pwd);
                }
                if (result.errcode == 0) {
                    // String.valueOf turns a missing token key into the text "null" instead of
                    // throwing.
                    JmApp.tkToken = String.valueOf(result.data.get("token"));
                    PreferenceUtils.setPrefString(ctx, "token", JmApp.tkToken);
                    PreferenceUtils.setPrefString(ctx, "userInfo", new Gson().toJson(result.data));
                    UserDataCache.getSingle().refreshData(ctx);
                    Intent intent = new Intent(ctx, MainActivity.class);
                    // CLEAR_TASK with NEW_TASK drops every screen of the task, so Back from the
                    // home cannot return to sign-in. When ctx is this screen, the two finish calls
                    // close the same screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ctx.startActivity(intent);
                    ctx.finish();
                    finish();
                } else if (result.errcode == 2) {
                    doCheckCode(result, ctx, user);
                } else {
                    ToastHelper.INSTANCE.shortToast(ctx, result.errmsg);
                }
            }
        });
    }

    /** The server wants a verification code: ValidateActivity asks for it. */
    public static void doCheckCode(HttpResult<HashMap> info, Activity ctx, String phone) {
        Intent intent = new Intent(ctx, ValidateActivity.class);
        intent.putExtra("number", phone);
        // Without a data map the type extra falls back to "0"; a data map without a type key gives
        // the text "null".
        intent.putExtra("type", info.data != null ? String.valueOf(info.data.get("type")) : "0");
        intent.putExtra("prompt", info.errmsg);
        ctx.startActivity(intent);
    }
}
