/*
 * Robolectric tests of the settings screen, each run with a user signed in and a new SetActivity
 * set up. openedPage clicks a row, checks that the started screen is WebViewActivity and returns
 * its "url" extra, so the rule-page checks compare URLs only. The other tests work through the
 * version check against the server's state, the account-cancellation dialog and logout. They then
 * read the next started Intent and UserDataCache to see where the user ended up and what was
 * forgotten.
 */
package com.beltara.activity;

import static com.beltara.BeltaraTesting.nextTap;
import static com.beltara.BeltaraTesting.signIn;
import static com.beltara.BeltaraTesting.text;
import static com.beltara.BeltaraTesting.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bralevo.activity.LoginActivity;
import com.bralevo.data.cache.UserDataCache;
import com.braratra.activity.WebViewActivity;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    /**
     * Rebuilt by setUp before every test, so no click or dialog carries over from one test to the
     * next.
     */
    private SetActivity screen;

    @Before
    public void setUp() throws Exception {
        // Signing in comes before the activity is built, so the screen is created with the
        // signed-in user already in place.
        signIn();
        screen = Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    /**
     * Fails the assertion if the click starts any screen other than WebViewActivity.
     * getNextStartedActivity consumes the intent, so each call reads only the intent from its own
     * click.
     */
    private String openedPage(int id) throws Exception {
        nextTap();
        screen.findViewById(id).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        return page.getStringExtra("url");
    }

    @Test
    public void opensTheRulePagesAndCallsTheService() throws Exception {
        assertEquals("设置", text(screen, R.id.centerText));
        assertEquals("V1.0", text(screen, R.id.systemVersion));
        // All three rule pages share this prefix and differ only in the type suffix, e.g. the
        // privacy row gives rules + "private".
        String rules = screen.getString(R.string.home_url) + "wap/rule/aid/1/type/";
        assertEquals(rules + "private", openedPage(R.id.privacyProtocol));
        assertEquals(rules + "login", openedPage(R.id.userAgreement));
        assertEquals(rules + "about", openedPage(R.id.aboutUs));

        // ACTION_DIAL only fills in the dialer with the number; it does not place the call.
        screen.findViewById(R.id.serviceTelephone).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008800123", dial.getDataString());
    }

    @Test
    public void theVersionCheckOffersOnlyANewerClient() throws Exception {
        nextTap();
        screen.findViewById(R.id.versionUpgrade).performClick();
        // The first check runs against the unchanged server state, so it must end in the "already
        // newest" toast and show no dialog.
        TestServer.await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Raising app.version.version to 2 in the server's live state makes the same click now
        // find a newer client.
        ShopServer.state().getAsJsonObject("app").getAsJsonObject("version").addProperty("version", 2);
        nextTap();
        screen.findViewById(R.id.versionUpgrade).performClick();
        // The null guard is needed because the alert exists only after the server has answered,
        // and the await polls before that.
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "发现新版本".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void cancellingTheAccountDeletesItAndGoesBackToLogin() throws Exception {
        nextTap();
        screen.findViewById(R.id.cancellationUser).performClick();
        // The first opening is dismissed with cancel, which must leave the account alone; only the
        // second opening, confirmed, deletes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancellationUserCancel).performClick();
        nextTap();
        screen.findViewById(R.id.cancellationUser).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancellationUserConfirm).performClick();
        // The screen finishes only after the server's answer to the confirm, so the asserts below
        // wait for that.
        TestServer.await(screen::isFinishing);

        assertNull(user());
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both flags are required, so the login screen starts a fresh task and back cannot return
        // to settings.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        assertNull(UserDataCache.getSingle().getAccount());
    }

    @Test
    public void loggingOutForgetsTheUser() throws Exception {
        nextTap();
        screen.findViewById(R.id.loginOut).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Logout clears the cached account and the WeChat-binding flag but leaves user() non-null,
        // unlike cancellation, which makes it null.
        assertNull(UserDataCache.getSingle().getAccount());
        assertFalse(UserDataCache.getSingle().getBindWechart());
        assertTrue(user() != null);
    }
}
