package com.bralevo.activity;

import android.os.Bundle;

import com.ntsshop.tts.R;

/** The home: the entries to the app's top-level screens. */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setMidTitle(getString(R.string.home));
    }
}
