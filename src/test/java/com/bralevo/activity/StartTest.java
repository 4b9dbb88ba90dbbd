/*
 * Follows the app from the splash through the guide, sign-in, verification code and home screen,
 * and also covers the update prompt the splash can show, against the test server. setUp grants the
 * listed runtime permissions to the application. Routing is read from the application's
 * started-activity queue through shadowOf(app). The splash helper waits until the splash either
 * finishes or shows a new prompt, and a prompt counts as the splash staying put; tests that change
 * the version in ShopServer.state do so before calling it.
 */
package com.bralevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.wongxd.AtyGuide;
import com.google.gson.JsonObject;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Set in setUp; its shared preferences and its started-activity queue are where routing
     * results are read.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
    }

    /** Starts the splash and returns the screen it routes to (null while it stays). */
    private Intent splash() throws Exception {
        // Remembered so that a prompt left from an earlier step is not taken for a new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Finishing means the splash routed on; a new prompt means it stopped, and then nothing
        // was started, so the result is null.
        TestServer.await(() -> splash.isFinishing() || prompt(before) != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** An update prompt shown since before (progress dialogs aside), or null. */
    private static AlertDialog prompt(AlertDialog before) {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is a subclass of AlertDialog, so it is excluded to stop a loading
        // indicator from ending the wait.
        return latest == before || latest instanceof android.app.ProgressDialog ? null : latest;
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private LoginActivity signIn(String account, String password) {
        // Builds a fresh login screen on each call and returns it, so the caller can wait for that
        // screen to finish.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void firstStartShowsTheGuideThenLogin() throws Exception {
        // Fresh preferences make this a first start, which routes to the guide.
        assertEquals(AtyGuide.class.getName(), target(splash()));

        AtyGuide guide = Robolectric.buildActivity(AtyGuide.class).setup().get();
        guide.findViewById(R.id.guide_start).performClick();
        assertEquals(LoginActivity.class.getName(), target(shadowOf(app).getNextStartedActivity()));
        // The guide's start button must clear isFirstIn, which is read with true as its default,
        // so an unset flag counts as a first start.
        assertFalse(app.getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        // With the flag cleared, a second splash goes straight to login.
        assertEquals(LoginActivity.class.getName(), target(splash()));
    }

    @Test
    public void signInCatchesEmptyFieldsAndRefusesAWrongPassword() throws Exception {
        // Empty fields are caught first: an empty account, then an empty password, and each toast
        // is read at once, without waiting on the server.
        signIn("", "123456");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        signIn("13800138000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        LoginActivity login = signIn("13800138000", "000000");
        // A wrong password gets the server's refusal as a toast; the screen stays open and no
        // account is stored.
        TestServer.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(UserDataCache.getSingle().getAccount());
    }

    @Test
    public void aGoodSignInReachesHomeAndTheNextStartGoesStraightThere() throws Exception {
        // Marks the guide as seen, so the final splash can only choose between login and home.
        app.getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        LoginActivity login = signIn("13800138000", "123456");
        TestServer.await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), target(shadowOf(app).getNextStartedActivity()));
        assertEquals("13800138000", UserDataCache.getSingle().getAccount());
        // The sign-in must also store a token in preferences.
        assertFalse(PreferenceUtils.getPrefString(app, "token", "").isEmpty());

        // After that sign-in, a new splash routes straight to home.
        assertEquals(MainActivity.class.getName(), target(splash()));
    }

    @Test
    public void theHomeOpensSearchAndTheTopLevelScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) home.findViewById(R.id.main_search)).setText(" 保温杯 ");
        home.findViewById(R.id.main_search_go).performClick();
        Intent results = shadowOf(app).getNextStartedActivity();
        assertEquals(com.bralavik.activity.SearchResultActivity1.class.getName(), target(results));
        // The search term is passed on without its surrounding spaces.
        assertEquals("保温杯", results.getStringExtra("name"));

        // Parallel arrays again: entry i must open screens[i].
        int[] entries = {R.id.main_personal_center, R.id.main_personal, R.id.main_oil};
        Class<?>[] screens = {com.beltara.activity.PersonalCenterActivity.class, PersonalActivity.class,
                com.landalix.activity.OilActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), target(shadowOf(app).getNextStartedActivity()));
        }
    }

    @Test
    public void aVerificationCodeCompletesTheSignIn() throws Exception {
        // This account's sign-in leads to the validation screen instead of home.
        signIn("13900139000", "654321");
        Intent validate = null;
        // No view condition marks when the validation screen starts, so this polls the
        // started-activity queue for up to 10 seconds of wall time, with an always-true server
        // wait between looks.
        long end = System.currentTimeMillis() + 10000;
        while (validate == null && System.currentTimeMillis() < end) {
            TestServer.await(() -> true);
            validate = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ValidateActivity.class.getName(), target(validate));
        // The validation screen gets the phone number as its number extra and is built from that
        // same intent.
        assertEquals("13900139000", validate.getStringExtra("number"));

        ValidateActivity screen = Robolectric.buildActivity(ValidateActivity.class, validate).setup().get();
        ((EditText) screen.findViewById(R.id.edit_validate)).setText("1111");
        screen.findViewById(R.id.button_sure).performClick();
        // A wrong code keeps the screen open with a toast; the right code finishes it and opens
        // home.
        TestServer.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.edit_validate)).setText("2468");
        screen.findViewById(R.id.button_sure).performClick();
        TestServer.await(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), target(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void aForcedNewerVersionStopsAtTheUpdatePrompt() throws Exception {
        // Edits the server's live version record before the splash asks for it, so the splash sees
        // version 99.
        JsonObject version = ShopServer.state().getAsJsonObject("app").getAsJsonObject("version");
        version.addProperty("version", 99);
        version.addProperty("forced", "1");
        version.addProperty("msg", "请更新到新版本");

        // A forced update keeps the splash where it is: nothing is started.
        assertNull(splash());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请更新到新版本", shadowOf(prompt).getMessage().toString());
        // The forced prompt cannot be cancelled.
        assertFalse(shadowOf(prompt).isCancelable());
    }

    @Test
    public void anOptionalNewerVersionRoutesOnceItsPromptIsClosed() throws Exception {
        JsonObject version = ShopServer.state().getAsJsonObject("app").getAsJsonObject("version");
        version.addProperty("version", 99);
        // A forced value of 0 makes the update optional.
        version.addProperty("forced", "0");

        assertNull(splash());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Dismissing the optional prompt with the negative button lets the splash route on, here
        // to the guide because this is a first start.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AtyGuide.class.getName(), target(shadowOf(app).getNextStartedActivity()));
    }
}
