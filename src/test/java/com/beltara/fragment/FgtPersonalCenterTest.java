/*
 * Tests of the personal centre screen. The first test checks that the signed-in user's code,
 * balance and membership are shown, and that copying puts only the bare code, without its "激活码："
 * label, on the clipboard. The second test destroys the screen while its requests are still
 * unanswered. It then posts another request and waits until that answer arrives and the screen's
 * loading dialog is no longer showing.
 */
package com.beltara.fragment;

import static com.beltara.BeltaraTesting.signIn;
import static com.beltara.BeltaraTesting.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.beltara.activity.AtyPersonalCenter;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class FgtPersonalCenterTest {

    @Test
    public void showsTheUserAndCopiesTheBareCode() throws Exception {
        signIn();
        AtyPersonalCenter screen = Robolectric.buildActivity(AtyPersonalCenter.class).setup().get();
        // The wait covers both the code and evteNiaDataOne being non-empty, so the asserts below
        // do not run before the server's answers.
        TestServer.await(() -> "激活码：A8K2Q9".equals(text(screen, R.id.recommend_code)) && !text(screen, R.id.evteNiaDataOne).isEmpty());
        assertEquals("¥ 420.75", text(screen, R.id.all_ygsr));
        assertEquals("普通会员", text(screen, R.id.upgrade_btn));

        screen.findViewById(R.id.copy_code).performClick();
        assertEquals("A8K2Q9", ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void leavingBeforeTheAnswersComeIn() throws Exception {
        signIn();
        Dialog loading;
        synchronized (ShopServer.class) { // the server answers once the screen is gone
            ActivityController<AtyPersonalCenter> screen = Robolectric.buildActivity(AtyPersonalCenter.class).setup();
            loading = ShadowDialog.getLatestDialog(); // the user info request's
            screen.pause().stop().destroy();
        }
        // The follow-up request reuses the account and password cached by signIn. A one-element
        // array lets the callback lambda hand its result back.
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        HttpResult<?>[] after = new HttpResult<?>[1];
        HttpRequest.getSingle().post("syy/usergroup", params, null, r -> after[0] = r); // asked after the screen's own
        TestServer.await(() -> after[0] != null && !loading.isShowing()); // both answers came in on the gone screen
    }
}
