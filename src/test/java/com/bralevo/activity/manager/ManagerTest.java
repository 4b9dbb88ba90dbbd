/*
 * Covers the agent side against the test server: the store sign-in form with its checks and
 * password recovery, then the menu, the image upload screen and the picture picker that screen
 * calls. The upload test seeds UserDataCache with the agent's account, password and a login info
 * holding SEED. It then checks that the uploaded image reaches both the cache and the server's
 * state while the header icon stays SEED. Each tap that expects a reply waits for its exact toast
 * text.
 */
package com.bralevo.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.bralevo.data.bean.BusinessLoginInfo;
import com.bralevo.data.cache.UserDataCache;
import com.google.gson.JsonObject;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ManagerTest {

    /**
     * The header icon the server sends for the agent at login; both tests expect it in the cached
     * login info, and the upload test expects it to remain there after the upload.
     */
    private static final String SEED = "http://127.0.0.1:18080/img/agent_header.png";

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private static void tapAndAwait(Activity screen, int id, String toast) throws Exception {
        // Cleared first so that a toast with the same text from an earlier tap cannot satisfy the
        // wait.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        TestServer.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void fill(Activity screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.sotre_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.store_password)).setText(password);
    }

    @Test
    public void agentLoginChecksItsFieldsAndOpensTheMenu() throws Exception {
        ManagerStoreLoginActivity screen = Robolectric.buildActivity(ManagerStoreLoginActivity.class).setup().get();
        // The checks run in this order: both fields empty, recovery with no account, an unknown
        // account, a known account whose recovery succeeds, and then a wrong password at sign-in.
        tapAndAwait(screen, R.id.store_login, "请将账号密码补全...");
        tapAndAwait(screen, R.id.store_forget, "请先填写账号在找回密码");
        fill(screen, "13911112222", "");
        tapAndAwait(screen, R.id.store_forget, "该账号不存在");
        fill(screen, "13800138000", "000000");
        tapAndAwait(screen, R.id.store_forget, "请保持手机畅通，系统将语音回复您当前的密码。");
        tapAndAwait(screen, R.id.store_login, "账号或密码错误");
        screen.findViewById(R.id.store_registered).performClick();
        assertEquals(ManagerRegisteredActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The right password finishes the login screen, opens the menu, and caches the password
        // and the server's header icon.
        fill(screen, "13800138000", "888888");
        screen.findViewById(R.id.store_login).performClick();
        TestServer.await(screen::isFinishing);
        assertEquals(SailsManagerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("888888", UserDataCache.getSingle().getMzPassword());
        assertEquals(SEED, UserDataCache.getSingle().getBusinessLoginInfo().header_ico);
    }

    @Test
    public void theMenuOpensTheImageUploadWhichWritesTheNewImagesBack() throws Exception {
        UserDataCache.getSingle().setMzAccount("13800138000");
        UserDataCache.getSingle().setMzPassword("888888");
        BusinessLoginInfo info = new BusinessLoginInfo();
        info.header_ico = SEED;
        UserDataCache.getSingle().setBusinessLoginInfo(info);

        SailsManagerActivity menu = Robolectric.buildActivity(SailsManagerActivity.class).setup().get();
        GridView grid = (GridView) menu.findViewById(R.id.sails_grid);
        // The menu grid has 13 entries; clicking position 1, with no view and id 1, opens the
        // upload screen.
        assertEquals(13, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(ManagerUploadActivity.class.getName(), open.getComponent().getClassName());

        ManagerUploadActivity upload = Robolectric.buildActivity(ManagerUploadActivity.class, open).setup().get();
        upload.findViewById(R.id.select_waiting).performClick();
        // The upload screen asks SelectPicActivity for a result, and the test plays both sides of
        // that exchange.
        ShadowActivity.IntentForResult select = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(SelectPicActivity.class.getName(), select.intent.getComponent().getClassName());

        // Writes a 320 by 200 JPEG at quality 90 into the cache dir as the picked photo.
        File photo = new File(upload.getCacheDir(), "shop.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SelectPicActivity pick = Robolectric.buildActivity(SelectPicActivity.class, select.intent).setup().get();
        // The picker screen starts its own request for a result; answering it with the file's URI
        // makes the picker finish and return the file path as photo_path.
        ShadowActivity.IntentForResult picker = shadowOf(pick).getNextStartedActivityForResult();
        shadowOf(pick).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(pick.isFinishing());
        assertEquals(photo.getPath(), shadowOf(pick).getResultIntent().getStringExtra("photo_path"));
        // Hands the picker's result code and intent to the upload screen as the answer to its
        // request.
        shadowOf(upload).receiveResult(select.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        tapAndAwait(upload, R.id.manager_upload, "图片上传成功");
        // The server keeps agents in its state; agent 0 is the one signed in here.
        JsonObject agent = ShopServer.state().getAsJsonObject("bralevo").getAsJsonArray("agents").get(0).getAsJsonObject();
        String callimg = UserDataCache.getSingle().getBusinessLoginInfo().callimg;
        // The new image URL must contain the account and callimg_1_, and the same URL must be
        // stored both in the cache and on the server; the assertion message shows the actual value
        // if the prefix check fails.
        assertTrue(callimg, callimg.startsWith("http://127.0.0.1:18080/img/agent/13800138000/callimg_1_"));
        assertEquals(callimg, agent.get("callimg").getAsString());
        // The upload changes callimg, and the header icon stays SEED.
        assertEquals(SEED, UserDataCache.getSingle().getBusinessLoginInfo().header_ico);
    }
}
