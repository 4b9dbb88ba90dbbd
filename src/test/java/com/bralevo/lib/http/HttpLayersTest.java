/*
 * Drives two HTTP client layers against a local test server under Robolectric. HttpRequest hands
 * its callback an HttpResult with errcode, errmsg and a parsed data bean, while HttpUtils hands
 * its callback an HttpResultNew envelope. Each call clears a one-slot holder, fires the
 * asynchronous post and then waits in TestServer.await until the callback has filled the holder,
 * so assertions only run once a result is in. The second test chains the two: a login through
 * HttpRequest yields a token that is stored in preferences, and the same HttpUtils request then
 * succeeds.
 */
package com.bralevo.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralevo.data.bean.UserLoginBean;
import com.ntsshop.tts.R;
import com.ntsshop.tts.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class HttpLayersTest {

    /**
     * One-element arrays let the callback lambdas store a result that the test thread reads
     * afterwards, since a plain local variable cannot be assigned from inside a lambda.
     */
    private final HttpResult<?>[] back = new HttpResult<?>[1];
    private final HttpResultNew[] model = new HttpResultNew[1];

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private void post(String path, String username, String password, Class<?> cls) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        // Cleared first so the await below cannot pass on the previous call's result.
        back[0] = null;
        HttpRequest.getSingle().post(path, params, cls, result -> back[0] = result);
        TestServer.await(() -> back[0] != null);
    }

    private void postApi(String path) throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        model[0] = null;
        HttpUtils.post(app.getString(R.string.diy4), app.getString(R.string.diy5), app.getString(R.string.tk_url) + path,
                null, app, HashMap.class, m -> model[0] = (HttpResultNew) m, 1, true);
        TestServer.await(() -> model[0] != null);
    }

    @Test
    public void httpRequestParsesTheBeanAndPassesErrorsOn() throws Exception {
        post("apisc/userinfo", "13800138000", "123456", UserLoginBean.class);
        assertEquals(0, back[0].errcode);
        UserLoginBean user = (UserLoginBean) back[0].data;
        assertEquals("128.50", user.balance);
        assertEquals("4008800123", user.app.hotcall);
        assertEquals(1, user.set.getPersonal_banner().size());

        // A leading slash and a wrong password: the failure still reaches the callback, with
        // errcode 1 and no data, instead of being dropped.
        post("/apisc/userinfo", "13800138000", "wrong", UserLoginBean.class);
        assertEquals(1, back[0].errcode);
        assertEquals("请先登录", back[0].errmsg);
        assertNull(back[0].data);
    }

    @Test
    public void httpUtilsSendsTheTokenAndReadsItsEnvelope() throws Exception {
        postApi("api/userinfo");
        // Without a stored token the envelope reports what 1 and the server's message.
        assertEquals(1, model[0].what);
        assertEquals("请先登录", model[0].getMsg());

        post("apisc/login", "13800138000", "123456", HashMap.class);
        // The token from the login response is saved under the "token" preference, after which the
        // same request returns errcode 200 and the user's data.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "token",
                (String) ((HashMap<?, ?>) back[0].data).get("token"));
        postApi("api/userinfo");
        assertEquals(200, model[0].getErrcode());
        assertEquals("小明", ((Map<?, ?>) model[0].getData()).get("nickname"));
    }

    @Test
    public void anUnreachableServerIsAnError() throws Exception {
        back[0] = null;
        // Port 1 on loopback has no listener, so the connection fails and the layer reports
        // errcode -1 with its network-failure message.
        HttpRequest.getSingle().post("http://127.0.0.1:1/apisc/userinfo", new HashMap<>(), String.class, r -> back[0] = r);
        TestServer.await(() -> back[0] != null);
        assertEquals(-1, back[0].errcode);
        assertEquals("网络连接失败", back[0].errmsg);
    }
}
