/*
 * Card top-up screen where ButterKnife binds the widgets and routes clicks: onCreate sets the
 * layout and binds, then initData sets the title, prefills the phone from the cached account and
 * turns part of the agreement text into a link. Tapping pay runs recharge, which checks the
 * agreement, phone, card number and password in turn and posts them to the payment endpoint. Every
 * response is shown in an alert; dismissing it finishes the screen only on success, and errcode 2
 * also goes to LoginActivity.doCheckCode.
 */
package com.bralevo.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.ntsshop.tts.R;
import com.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class RechargeActivityDui extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.card_number)
    EditText cardNumber;
    @BindView(R.id.card_password)
    EditText cardPassword;
    @BindView(R.id.bt_card_pay)
    Button btCardPay;
    @BindView(R.id.recharge_checkbox)
    CheckBox rechargeCheckbox;
    @BindView(R.id.recharge_agreement)
    TextView rechargeAgreement;
    @BindView(R.id.card_phone)
    EditText cardPhone;
    private CustomDialog dialog;
    /**
     * Starts as the cached account and is replaced by the typed phone only once that phone passes
     * isMobile, so the request and doCheckCode use the validated value.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_dui);
        // Must follow setContentView, since binding looks the views up in the inflated layout;
        // initData then uses the bound fields.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        titleText.setText("余额充值");
        phoneNumber = UserDataCache.getSingle().getAccount();
        cardPhone.setText(phoneNumber);
        SpannableString spanStr = new SpannableString(rechargeAgreement.getText().toString());
        String url = HttpRequest.getSingle().getApiDomain() + "wap/rule/aid/" + GlobalData.getInstance().appInfoUtil.getPackageId() + "/type/login";
        URLSpan linkSpan = new URLSpan(url);
        // Indexes 10 to 13 become the link, so the agreement text needs at least 14 characters or
        // setSpan throws.
        spanStr.setSpan(linkSpan, 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rechargeAgreement.setText(spanStr);
        rechargeAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.title_back, R.id.bt_card_pay, R.id.recharge_agreement, R.id.recharge_checkbox})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Checkbox clicks land here but do nothing, because its checked state is only read
            // when pay is tapped. Agreement clicks match no case; the link opens through the
            // movement method set in initData.
            case R.id.recharge_checkbox:

                break;
            case R.id.bt_card_pay:
                recharge();
                break;
        }
    }


    private void recharge() {
        if (!rechargeCheckbox.isChecked()) {
            ToastHelper.INSTANCE.shortToast(context, "您需要阅读并同意充值协议。");
            return;
        }
        String phone = cardPhone.getText().toString().trim();
        // An empty field takes focus so the user lands on the field to fill; the length failures
        // below show a toast without moving focus.
        if (phone == null || TextUtils.isEmpty(phone)) {
            ToastHelper.INSTANCE.shortToast(context, "请输入手机号");
            cardPhone.requestFocus();
            return;
        }
        if (!isMobile(phone)) {
            ToastHelper.INSTANCE.shortToast(context, "请输入正确的手机号");
            cardPhone.requestFocus();
            return;
        }
        phoneNumber = phone;
        String number = cardNumber.getText().toString().trim();
        if (number == null || TextUtils.isEmpty(number)) {
            ToastHelper.INSTANCE.shortToast(context, "请输入卡号");
            cardNumber.requestFocus();
            return;
        }
        // Inclusive 4 to 20 characters for both card number and password: 4 characters pass, 21
        // fail.
        if (number.length() < 4 || number.length() > 20) {
            ToastHelper.INSTANCE.shortToast(context, "请输入正确的卡号。");
            return;
        }
        String password = cardPassword.getText().toString().trim();
        if (password == null || TextUtils.isEmpty(password)) {
            ToastHelper.INSTANCE.shortToast(context, "请输入充值密码");
            cardPassword.requestFocus();
            return;
        }
        if (password.length() < 4 || password.length() > 20) {
            ToastHelper.INSTANCE.shortToast(context, "请输入正确的卡号密码。");
            return;
        }
        if (NetworkInfoUtil.isAvailable()) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("username", phoneNumber);
            param.put("cardname", number);
            param.put("cardpass", password);
            HttpRequest.getSingle().post("apisc/payment", param, HashMap.class, new HttpCallBackListener<HashMap>() {
                @Override
                public void onBack(HttpResult<HashMap> info) {
                    // The alert shows the server message for every errcode; its positive button
                    // finishes the activity only when errcode is 0, otherwise the screen stays
                    // open for another attempt.
                    showAlertDialog("温馨提示:", info.errmsg, "知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (info.errcode == 0) {
                                finish();
                            }
                        }
                    }, "取消", null, false);
                    // Runs right after the alert is shown, so for errcode 2 the doCheckCode step
                    // happens while the alert is visible.
                    if (info.errcode == 2) {
                        LoginActivity.doCheckCode(info, RechargeActivityDui.this, phoneNumber);
                    }
                }
            });
        } else {
            ToastHelper.INSTANCE.shortToast(context, "网络不可用，请检查网络。");
        }
    }

    public static boolean isMobile(String number) {
        // 11 位号码：首位为 1，第二位为 3、4、5、7、8 之一，其余 9 位为数字
        String num = "[1][34578]\\d{9}";
        // "13912345678" matches; "12345678901" fails on its second digit, and any 12-digit string
        // fails on length, since matches requires the whole string to fit the pattern.
        if (TextUtils.isEmpty(number)) {
            return false;
        } else
            return number.matches(num);
    }
}
