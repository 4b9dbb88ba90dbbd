package com.bralevo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ntsshop.tts.R;

/** A store's home page, for the store "businessId" that a web page links to. */
public class BusinessHomePageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_home_page);
        addBackListener();
        setMidTitle(getString(R.string.business_home_page));
        ((TextView) findView(R.id.business_id)).setText("店铺编号：" + getIntent().getStringExtra("businessId"));
    }
}
