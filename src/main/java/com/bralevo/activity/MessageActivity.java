/*
 * Shows the plain layout under the heading 消息, with a working back view and no content of its own.
 */
package com.bralevo.activity;

import android.os.Bundle;

import com.ntsshop.tts.R;

/** 消息 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bralevo_plain);
        addBackListener();
        setMidTitle("消息");
    }
}
