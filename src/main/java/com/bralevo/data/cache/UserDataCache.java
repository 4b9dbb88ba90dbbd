package com.bralevo.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralevo.data.bean.BusinessLoginInfo;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.bean.WxConfig;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in account, its password and user info, and the other per-user values, kept in
 * preferences so that they last across starts.
 */
public class UserDataCache {

    private static final UserDataCache single = new UserDataCache();
    private static final Gson gson = new Gson();

    public static UserDataCache getSingle() {
        return single;
    }

    private static SharedPreferences prefs() {
        return BaseApplication.appContext.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    public String getAccount() {
        return prefs().getString("account", null);
    }

    public void setAccount(String account) {
        prefs().edit().putString("account", account).apply();
    }

    public String getPassword() {
        return prefs().getString("password", null);
    }

    public void setPassword(String password) {
        prefs().edit().putString("password", password).apply();
    }

    /** The last user info fetched, or an empty one before the first. */
    public UserLoginBean getUserInfo() {
        UserLoginBean info = get("userInfo", UserLoginBean.class);
        return info != null ? info : new UserLoginBean();
    }

    /** Fetches the signed-in user's info from the server and keeps it. */
    public void refreshData(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("username", getAccount());
        params.put("password", getPassword());
        HttpRequest.getSingle().post("apisc/userinfo", params, UserLoginBean.class, new HttpCallBackListener<UserLoginBean>() {
            @Override
            public void onBack(HttpResult<UserLoginBean> result) {
                if (result.errcode == 0 && result.data != null) {
                    put("userInfo", result.data);
                }
            }
        });
    }

    /** Forgets the user: account, password, user info and the rest. */
    public void clearAll() {
        prefs().edit().clear().apply();
        businessLoginInfo = null;
    }

    public boolean getBindWechart() {
        return prefs().getBoolean("bindWechart", false);
    }

    public void setBindWechart(boolean bindWechart) {
        prefs().edit().putBoolean("bindWechart", bindWechart).apply();
    }

    /** The splash ad as "image,link". */
    public String getAdImageUrl() {
        return prefs().getString("adImageUrl", "");
    }

    public void setAdImageUrl(String adImageUrl) {
        prefs().edit().putString("adImageUrl", adImageUrl).apply();
    }

    public String getMzAccount() {
        return prefs().getString("mzAccount", "");
    }

    public void setMzAccount(String mzAccount) {
        prefs().edit().putString("mzAccount", mzAccount).apply();
    }

    public String getMzPassword() {
        return prefs().getString("mzPassword", "");
    }

    public void setMzPassword(String mzPassword) {
        prefs().edit().putString("mzPassword", mzPassword).apply();
    }

    /** One instance while the app runs: the image upload screen changes it in place. */
    private BusinessLoginInfo businessLoginInfo;

    public BusinessLoginInfo getBusinessLoginInfo() {
        if (businessLoginInfo == null) {
            BusinessLoginInfo info = get("businessLoginInfo", BusinessLoginInfo.class);
            businessLoginInfo = info != null ? info : new BusinessLoginInfo();
        }
        return businessLoginInfo;
    }

    public void setBusinessLoginInfo(BusinessLoginInfo info) {
        businessLoginInfo = info;
        put("businessLoginInfo", info);
    }

    /** The WeChat pay settings, or null before they were fetched. */
    public WxConfig getWxConfig() {
        return get("wxConfig", WxConfig.class);
    }

    public void setWxConfig(WxConfig wxConfig) {
        put("wxConfig", wxConfig);
    }

    private <T> T get(String key, Class<T> cls) {
        String json = prefs().getString(key, null);
        return json == null ? null : gson.fromJson(json, cls);
    }

    private void put(String key, Object value) {
        prefs().edit().putString(key, gson.toJson(value)).apply();
    }
}
