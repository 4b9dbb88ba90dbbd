package com.beltara.fragment;

import static com.beltara.BeltaraTesting.signIn;
import static com.beltara.BeltaraTesting.text;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import com.beltara.activity.AtyPersonalCenter;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FgtPersonalCenterTest {

    @Test
    public void showsTheUserAndCopiesTheBareCode() throws Exception {
        signIn();
        AtyPersonalCenter screen = Robolectric.buildActivity(AtyPersonalCenter.class).setup().get();
        TestServer.await(() -> "激活码：A8K2Q9".equals(text(screen, R.id.recommend_code)) && !text(screen, R.id.evteNiaDataOne).isEmpty());
        assertEquals("¥ 420.75", text(screen, R.id.all_ygsr));
        assertEquals("普通会员", text(screen, R.id.upgrade_btn));

        screen.findViewById(R.id.copy_code).performClick();
        assertEquals("A8K2Q9", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }
}
