/*
 * Shows the plain layout under the heading VIP影视, with a working back view and no content of its
 * own.
 */
package com.bralevo.activity;

import android.os.Bundle;

import com.ntsshop.tts.R;

/** VIP影视 */
public class MoviesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bralevo_plain);
        addBackListener();
        setMidTitle("VIP影视");
    }
}
