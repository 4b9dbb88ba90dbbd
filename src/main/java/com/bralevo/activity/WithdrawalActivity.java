/*
 * Shows the withdrawal layout under the heading 提现, with a working back view and no data loaded.
 */
package com.bralevo.activity;

import android.os.Bundle;

import com.ntsshop.tts.R;

/**
 * 提现
 */
public class WithdrawalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        addBackListener();
        setMidTitle("提现");
    }
}
