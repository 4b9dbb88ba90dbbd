/*
 * Lets the user top up with a prepaid card: the screen takes a phone number, card number and card
 * password, checks them locally, and posts them to the payment endpoint. onCreate inflates the
 * layout, then initView looks up the widgets, setListener attaches handlers and initData fills in
 * the title, agreement link and cached account, in that order because each later step uses fields
 * the earlier one set. A success response opens a confirmation dialog whose button refreshes the
 * cached user data and finishes with RESULT_OK.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.bralevo.lib.util.ToastUtil;
import com.ntsshop.tts.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值
 *
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout left_layout;
    private TextView center_text;
    private EditText _phoneNumber;
    private EditText _cardNumber;
    private EditText _cardPassword;
    private Button btPay;
    private CheckBox mCheckBox;
    private TextView agreement;
    /**
     * Recreated on each success response; the confirm listener reads this field to dismiss the
     * dialog it belongs to.
     */
    private CustomDialog rechargePromptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paycard_activity);
        initView();
        setListener();
        initData();
    }

    public void initView() {
        this.left_layout = findViewById(R.id.left_layout);
        this.center_text = findViewById(R.id.center_text);
        this._phoneNumber = findViewById(R.id.card_phone);
        this._cardNumber = findViewById(R.id.card_number);
        this._cardPassword = findViewById(R.id.card_password);
        // The number-only input type is applied to all three fields, so the soft keyboard offers
        // digits for the card password as well.
        this._phoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        this._cardNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        this._cardPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.btPay = findViewById(R.id.bt_card_pay);
        mCheckBox = findViewById(R.id.recharge_checkbox);
        agreement = findViewById(R.id.recharge_agreement);
    }


    private void setListener() {
        // Only the back area goes through this activity's onClick; the pay button gets its own
        // listener below, so onClick never sees it.
        left_layout.setOnClickListener(this);
        btPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, so one tap shows at most
                // one toast and nothing is sent until every check passes.
                if (!mCheckBox.isChecked()) {
                    ToastUtil.show("您需要阅读并同意充值协议");
                    return;
                }
                String phoneNumber = _phoneNumber.getText().toString().trim();
                String cardNumber = _cardNumber.getText().toString().trim();
                String cardPassword = _cardPassword.getText().toString().trim();

                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(cardPassword)) {
                    ToastUtil.show("请先填写手机号码、充值卡卡号、充值卡密码。");
                    return;
                }
                // Accepts exactly 11 or 12 characters with no digit-pattern check: "13800000000"
                // (11 characters) passes, and a 10-character entry is rejected.
                if (phoneNumber.length() != 11 && phoneNumber.length() != 12) {
                    ToastUtil.show("请输入正确的手机号码。");
                    return;
                }
                // Card number and password share the same inclusive 4 to 20 range, so a
                // 3-character or 21-character value is rejected.
                if (cardNumber.length() < 4 || cardNumber.length() > 20) {
                    ToastUtil.show("请输入正确的卡号。");
                    return;
                }
                if (cardPassword.length() < 4 || cardPassword.length() > 20) {
                    ToastUtil.show("请输入正确的卡号密码。");
                    return;
                }
                recharge(phoneNumber, cardNumber, cardPassword);
            }
        });

    }

    private void initData() {
        center_text.setText("快捷充值");
        SpannableString spanStr = new SpannableString(agreement.getText().toString());
        // The link target is built from the API domain plus the package id, so it follows whatever
        // domain HttpRequest is configured with.
        String url = HttpRequest.getSingle().getApiDomain() + "wap/rule/aid/" + GlobalData.getInstance().appInfoUtil.getPackageId() + "/type/login";
        URLSpan linkSpan = new URLSpan(url);
        // Characters at index 10 to 13 become the clickable link, so the agreement text from the
        // layout must have at least 14 characters or setSpan throws.
        spanStr.setSpan(linkSpan, 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(spanStr);
        // Without LinkMovementMethod the URLSpan would be drawn, but taps on it would not open the
        // link.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // Prefills the phone from the cached account when one exists and moves the cursor to the
        // end so typing appends to it.
        if (!TextUtils.isEmpty(UserDataCache.getSingle().getAccount())) {
            _phoneNumber.setText(UserDataCache.getSingle().getAccount());
            _phoneNumber.setSelection(_phoneNumber.getText().length());
        }
    }


    @Override
    public void onClick(View v) {
        if (v == this.left_layout) { // 关闭按钮
            finish();
        }
    }

    /**
     * Sends the already validated values as username, cardname and cardpass; phoneNumber is final
     * because the response callback passes it on.
     */
    private void recharge(final String phoneNumber, String cardNumber, String cardPassword) {
        if (NetworkInfoUtil.isAvailable()) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("username", phoneNumber);
            param.put("cardname", cardNumber);
            param.put("cardpass", cardPassword);
            HttpRequest.getSingle().post("apisc/payment", param, HashMap.class, new HttpCallBackListener<HashMap>() {
                @Override
                public void onBack(HttpResult<HashMap> info) {
                    // errcode 0 is success and opens the confirmation dialog; 2 shows the message
                    // and hands the response, this activity and the phone to
                    // LoginActivity.doCheckCode; any other code only shows the server message.
                    if (info.errcode == 0) {
                        rechargePromptDialog(info.errmsg);
                    } else if (info.errcode == 2) {
                        ToastUtil.show(info.errmsg);
                        LoginActivity.doCheckCode(info, RechargeActivity.this, phoneNumber);
                    } else {
                        ToastUtil.show(info.errmsg);
                    }
                }
            });
        } else {
            ToastUtil.show("网络不可用，请检查网络。");
        }
    }

    /*
     * 充值提示
     */
    private void rechargePromptDialog(String content) {
        rechargePromptDialog = new CustomDialog(
                RechargeActivity.this.context, R.layout.dialog_recharge_prompt);
        rechargePromptDialog.setGravity(Gravity.CENTER);
        // The dialog is not cancelable, so back or outside taps cannot close it and skip the cache
        // refresh and result set by the confirm button.
        rechargePromptDialog.setCancelable(false);
        rechargePromptDialog.show();
        rechargePromptDialog.setText(R.id.rechargePromptContent, content);
        rechargePromptDialog.setOnItemClickListener(R.id.rechargePromptConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargePromptDialog.dismiss();
                // Refreshes the cached user data before leaving, then returns RESULT_OK with
                // rechargeState set to "success" for the caller's onActivityResult.
                UserDataCache.getSingle().refreshData(context);
                Intent intent = new Intent();
                intent.putExtra("rechargeState", "success");
                RechargeActivity.this.setResult(RESULT_OK, intent);
                RechargeActivity.this.finish();
            }
        });
    }

}
