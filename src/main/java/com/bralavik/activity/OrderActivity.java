/*
 * Sets up the order screen: a back button that finishes the activity and the title text.
 * setListener and initData use the views that initView finds, so the fields are null until
 * initView has run.
 */
package com.bralavik.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.BaseActivity;
import com.ntsshop.tts.R;

// 我的订单
public class OrderActivity extends BaseActivity {

    private LinearLayout backLayout;
    private TextView centerText;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView() {
        backLayout = findView(R.id.backLayout);
        centerText = findView(R.id.centerText);
    }

    @Override
    protected void setListener() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        centerText.setText("我的订单");
    }
}
