/*
 * Stands in for binding the account to WeChat, a sign-in service that can't be had here (no
 * WeChat SDK): the screen shows whether the account is bound, as the user cache keeps it.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
import com.ntsshop.tts.R;

public class BindWeChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bralevo_plain);
        addBackListener();
        setMidTitle("绑定微信");
        ((TextView) findViewById(R.id.plain_text)).setText(UserDataCache.getSingle().getBindWechart() ? "已绑定微信" : "未绑定微信");
    }
}
