/*
 * Shows the shop's customer-service number from the cached user's app settings and dials it
 * through IntentHelper when the text is tapped.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.ntsshop.tts.R;
import com.utils.IntentHelper;

/** 联系客服: the service phone of the shop; a tap dials it. */
public class ContactCSActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bralevo_plain);
        addBackListener();
        setMidTitle("联系客服");
        UserLoginBean.AppBean app = UserDataCache.getSingle().getUserInfo().app;
        // A missing app section leaves hotcall null, so the text shows no number and a tap passes
        // null on to systemCall. The variable is final so the click listener can capture it.
        final String hotcall = app == null ? null : app.hotcall;
        TextView phone = findViewById(R.id.plain_text);
        phone.setText("客服电话：" + (hotcall == null ? "" : hotcall));
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.INSTANCE.systemCall(context, hotcall);
            }
        });
    }
}
