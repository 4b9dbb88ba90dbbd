/*
 * Logs in the fixed first user through the app's own HttpRequest client against the test server,
 * then waits for the answer. It stores the returned token in preferences under "token" and puts
 * the account and password into UserDataCache. Callers start TestServer first.
 */
package com.bralavik;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.ntsshop.tts.TestServer;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

/** Signs the data file's first user in, as the login screen leaves it: account, password and token. */
public final class SignIn {

    public static void user() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("username", "13800138000");
        params.put("password", "123456");
        // A one-element array, because the callback lambda cannot assign a local; the await polls
        // until the callback has filled it.
        final HttpResult<?>[] back = new HttpResult<?>[1];
        HttpRequest.getSingle().post("apisc/login", params, HashMap.class, r -> back[0] = r);
        TestServer.await(() -> back[0] != null);
        // Passing HashMap.class as the result type is what lets data be cast to a map and read for
        // its "token" entry.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "token",
                (String) ((HashMap<?, ?>) back[0].data).get("token"));
        UserDataCache.getSingle().setAccount("13800138000");
        UserDataCache.getSingle().setPassword("123456");
    }
}
