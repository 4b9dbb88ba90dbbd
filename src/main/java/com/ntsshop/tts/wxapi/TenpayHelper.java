/*
 * Stand-in for WeChat Pay, a service that can't be had here (no WeChat SDK or app): the shop's
 * WeChat settings are fetched from the server as the app does, but a payment is never made, so the
 * order stays unpaid.
 */
package com.ntsshop.tts.wxapi;

import android.content.Context;

import com.bralevo.data.bean.WxConfig;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.utils.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class TenpayHelper {

    private final Context context;

    public TenpayHelper(Context context) {
        this.context = context;
    }

    /** Fetches the shop's WeChat pay settings into the user cache, then calls the listener. */
    public static void requestWXConfig(final HttpCallBackListener<Object> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("apisc/wxconfig", params, WxConfig.class, new HttpCallBackListener<Object>() {
            @Override
            public void onBack(HttpResult<Object> result) {
                if (result.errcode == 0 && result.data != null) {
                    UserDataCache.getSingle().setWxConfig((WxConfig) result.data);
                }
                listener.onBack(result);
            }
        });
    }

    /** Would hand this pay request to WeChat; without WeChat the order stays unpaid. */
    public void requestTenPay(String payInfo) {
        ToastHelper.INSTANCE.shortToast(context, "未安装微信，订单未支付");
    }
}
