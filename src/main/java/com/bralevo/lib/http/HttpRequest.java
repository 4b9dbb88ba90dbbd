package com.bralevo.lib.http;

import android.os.Handler;
import android.os.Looper;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form parameters to the shop server and hands the answer (errcode, errmsg, data) to the
 * listener on the main thread. A relative path is put behind the API domain.
 */
public class HttpRequest {

    private static final HttpRequest single = new HttpRequest();
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    public static HttpRequest getSingle() {
        return single;
    }

    /** The server's base address, ending in "/". */
    public String getApiDomain() {
        return BaseApplication.appContext.getString(R.string.api_domain);
    }

    /**
     * @param cls the class of data, or of each element when data is a list; String gives the
     *            data as text; null gives the data as parsed JSON
     */
    public <T> void post(String path, Map<String, String> params, final Class<?> cls, final HttpCallBackListener<T> listener) {
        String url = path.startsWith("http://") || path.startsWith("https://") ? path
                : getApiDomain() + (path.startsWith("/") ? path.substring(1) : path);
        postText(url, params, new HttpCallBackListener<String>() {
            @Override
            public void onBack(HttpResult<String> raw) {
                HttpResult<T> result = new HttpResult<>();
                result.text = raw.text;
                result.errcode = raw.errcode;
                result.errmsg = raw.errmsg;
                if (raw.errcode == 0) {
                    try {
                        JsonObject body = new JsonParser().parse(raw.text).getAsJsonObject();
                        result.errcode = body.get("errcode").getAsInt();
                        result.errmsg = body.has("errmsg") ? body.get("errmsg").getAsString() : "";
                        result.data = (T) parseData(body.get("data"), cls);
                    } catch (RuntimeException e) {
                        result.errcode = -1;
                        result.errmsg = "数据格式错误";
                    }
                }
                listener.onBack(result);
            }
        });
    }

    /**
     * Posts the form to the full url and hands the body as text to the listener on the main
     * thread; errcode is -1 with a message when the server can't be reached.
     */
    public static void postText(final String url, Map<String, ?> params, final HttpCallBackListener<String> listener) {
        final String form = form(params);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpResult<String> result = new HttpResult<>();
                try {
                    result.text = postForm(url, form);
                    result.data = result.text;
                } catch (java.io.IOException e) {
                    result.errcode = -1;
                    result.errmsg = "网络连接失败";
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBack(result);
                    }
                });
            }
        });
    }

    private static String form(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                Object value = e.getValue();
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String postForm(String url, String form) throws java.io.IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            in.close();
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /** data as cls, a list as an ArrayList of cls, String as its text, no class as the JSON itself. */
    public static Object parseData(JsonElement data, Class<?> cls) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (cls == null) {
            return data;
        }
        if (cls == String.class) {
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        if (data.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement e : (JsonArray) data) {
                list.add(gson.fromJson(e, cls));
            }
            return list;
        }
        return gson.fromJson(data, cls);
    }
}
