package com.bralevo.data.cache;

import android.content.Context;

import com.bralevo.data.bean.VersionInfo;
import com.bralevo.lib.BaseApplication;

/** App-wide values that last across starts: the newest client version the server named. */
public class AppCache {

    private static final AppCache single = new AppCache();

    public static AppCache getSingle() {
        return single;
    }

    /** Keeps the server's version answer as it came. */
    public void setVersionInfo(String text, VersionInfo info) {
        BaseApplication.appContext.getSharedPreferences("app_cache", Context.MODE_PRIVATE).edit()
                .putString("versionInfo", text).putInt("version", info.version).apply();
    }
}
