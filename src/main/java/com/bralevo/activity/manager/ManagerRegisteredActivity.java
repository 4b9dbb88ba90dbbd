/*
 * Shows the plain layout under the heading 商家注册, with a working back view and no form or request
 * of its own.
 */
package com.bralevo.activity.manager;

import android.os.Bundle;

import com.bralevo.activity.BaseActivity;
import com.ntsshop.tts.R;

/** 商家注册 */
public class ManagerRegisteredActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bralevo_plain);
        addBackListener();
        setMidTitle("商家注册");
    }
}
