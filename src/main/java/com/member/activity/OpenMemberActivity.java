/*
 * VIP upgrade screen: sets the shared titled layout, wires the back action and shows 升级VIP as the
 * title, with no other content.
 */
package com.member.activity;

import android.os.Bundle;

import com.bralevo.activity.BaseActivity;
import com.ntsshop.tts.R;

/** 升级VIP, opened from the personal centre's menu. */
public class OpenMemberActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beltara_activity_titled);
        addBackListener();
        setMidTitle("升级VIP");
    }
}
