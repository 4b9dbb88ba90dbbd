package baselibrary.karision.com.baselibrary.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

/**
 * Posts to the shop's API with the app id, key and the signed-in token, and hands an
 * HttpResultNew (errcode 200 = ok, msg, data parsed as cls or a list of cls) to the listener on
 * the main thread. With show, a progress dialog stands over the calling activity meanwhile.
 */
public class HttpUtils {

    public static <T> void post(String appId, String key, String url, Map<String, ?> params, Context context,
                                final Class<T> cls, final INetListenner<IBaseModel> listener, final int what, boolean show) {
        Map<String, Object> form = new HashMap<>();
        if (params != null) {
            form.putAll(params);
        }
        form.put("appid", appId);
        form.put("key", key);
        form.put("token", PreferenceUtils.getPrefString(context != null ? context : BaseApplication.appContext, "token", ""));
        final ProgressDialog progress = show && context instanceof Activity && !((Activity) context).isFinishing()
                ? ProgressDialog.show(context, null, "加载中...") : null;
        HttpRequest.postText(url, form, new HttpCallBackListener<String>() {
            @Override
            public void onBack(HttpResult<String> result) {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                HttpResultNew model;
                try {
                    JsonObject body = new JsonParser().parse(result.text).getAsJsonObject();
                    model = new HttpResultNew(what, body.get("errcode").getAsInt(),
                            body.has("msg") ? body.get("msg").getAsString() : "", HttpRequest.parseData(body.get("data"), cls));
                } catch (RuntimeException e) { // no answer, or not the shop's envelope
                    model = new HttpResultNew(what, -1, result.errcode == -1 ? result.errmsg : "数据格式错误", null);
                }
                listener.onResult(model);
            }
        });
    }
}
