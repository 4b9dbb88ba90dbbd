package com.beltara;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ntsshop.tts.TestServer;
import com.utils.FastClickHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;
import shopserver.ShopServer;

/** The signed-in user of the personal centre's tests, and what they look at. */
public final class BeltaraTesting {

    public static final String ACCOUNT = "13800138000";

    /** Starts the server and signs the user in as the login screen does: account, password, token, user info. */
    public static void signIn() throws Exception {
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserDataCache.getSingle().setAccount(ACCOUNT);
        UserDataCache.getSingle().setPassword("123456");
        Map<String, String> params = new HashMap<>();
        params.put("username", ACCOUNT);
        params.put("password", "123456");
        HttpResult<?>[] back = new HttpResult<?>[1];
        HttpRequest.getSingle().post("apisc/login", params, HashMap.class, r -> back[0] = r);
        TestServer.await(() -> back[0] != null);
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", (String) ((Map<?, ?>) back[0].data).get("token"));
        UserDataCache.getSingle().refreshData(RuntimeEnvironment.getApplication());
        TestServer.await(() -> UserDataCache.getSingle().getUserInfo().app != null);
        nextTap();
    }

    /**
     * Lets the fast-click guard's interval pass, so the next tap counts. The guard keeps its last
     * tap across tests while the clock starts again with each test, so that is forgotten first.
     */
    public static void nextTap() throws Exception {
        Field last = FastClickHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    public static JsonObject user() {
        for (JsonElement e : ShopServer.state().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("username").getAsString().equals(ACCOUNT)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static JsonObject beltara() {
        return ShopServer.state().getAsJsonObject("beltara");
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its end and pulls up there, as the user loads the next page. */
    public static void pullUp(View refreshLayout, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int x = refreshLayout.getWidth() / 2;
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 350, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 50, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 50, 0));
    }
}
