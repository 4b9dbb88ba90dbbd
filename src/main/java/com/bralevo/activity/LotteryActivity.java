/*
 * Sets the titled layout, wires its back view and shows the heading 抽奖; it loads no data of its
 * own.
 */
package com.bralevo.activity;

import android.os.Bundle;

import com.ntsshop.tts.R;

/** 抽奖, opened from the personal centre's menu. */
public class LotteryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beltara_activity_titled);
        addBackListener();
        setMidTitle("抽奖");
    }
}
