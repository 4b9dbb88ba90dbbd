/*
 * Sends the user's feedback text to api/feedback, along with the item_id extra when one is given.
 * Empty input is refused with a toast before any request. The server's message is always shown,
 * and only a successful reply closes the screen.
 */
package com.bralavik.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.base.BaseActivity;
import com.ntsshop.tts.R;
import com.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

// 用户反馈: the user's remarks, on the item "item_id" when one is handed
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView centerText;
    private EditText contentEdit;
    private TextView submitText;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        backLayout = findView(R.id.backLayout);
        centerText = findView(R.id.centerText);
        contentEdit = findView(R.id.feed_back_content);
        submitText = findView(R.id.feed_back_submit);
    }

    @Override
    protected void setListener() {
        backLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        centerText.setText("用户反馈");
    }

    @Override
    public void onClick(View v) {
        if (v == backLayout) {
            finish();
        }
        if (v == submitText) {
            // Trimmed, so input of only spaces counts as empty and is refused before any request.
            String content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastHelper.INSTANCE.shortToast(this, "请输入反馈内容");
                return;
            }
            Map<String, String> params = new HashMap<>();
            String itemId = getIntent().getStringExtra("item_id");
            // Without an item_id extra the field is still sent, as "".
            params.put("item_id", itemId == null ? "" : itemId);
            params.put("content", content);
            // The data is parsed as String; only what, errcode and msg are read from the reply.
            HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/feedback", params, this, String.class, new INetListenner() {
                @Override
                public void onResult(IBaseModel model) {
                    if (model instanceof HttpResultNew) {
                        HttpResultNew hrn = (HttpResultNew) model;
                        // Shown on success and on failure alike; when the reply is not the shop's
                        // envelope, HttpUtils puts its own error text here.
                        ToastHelper.INSTANCE.shortToast(mBaseActivity(), hrn.getMsg());
                        // Only success closes the screen; on failure the typed text stays so the
                        // user can submit again.
                        if (hrn.what == 1 && hrn.getErrcode() == 200) {
                            finish();
                        }
                    }
                }
            }, 1, true);
        }
    }
}
