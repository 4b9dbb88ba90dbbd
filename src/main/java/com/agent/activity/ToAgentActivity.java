/*
 * Shows the layout beltara_activity_titled, wires up its back action and sets the title 申请代理; the
 * screen loads no data and has no other logic.
 */
package com.agent.activity;

import android.os.Bundle;

import com.bralevo.activity.BaseActivity;
import com.ntsshop.tts.R;

/** 申请代理, opened from the personal centre's menu. */
public class ToAgentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beltara_activity_titled);
        addBackListener();
        setMidTitle("申请代理");
    }
}
