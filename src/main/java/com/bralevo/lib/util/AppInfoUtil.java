package com.bralevo.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bralevo.lib.BaseApplication;
import com.ntsshop.tts.R;

/** The app's own facts: version, package, and its settings on the shop server (res/values). */
public class AppInfoUtil {

    private static AppInfoUtil instance;

    /** The shop server's base address without the trailing "/" (callers append "/path"). */
    public final String hostUrl;
    /** The key that signs the user-centre links (EncryptionUtil.md5Encode). */
    public final String main_manager_key;

    private final Context context;

    private AppInfoUtil(Context context) {
        this.context = context;
        String home = context.getString(R.string.home_url);
        hostUrl = home.endsWith("/") ? home.substring(0, home.length() - 1) : home;
        main_manager_key = context.getString(R.string.main_manager_key);
    }

    public static synchronized AppInfoUtil getInstance() {
        if (instance == null) {
            instance = new AppInfoUtil(BaseApplication.appContext);
        }
        return instance;
    }

    /** The installed versionCode, or 0 if the package cannot be read. */
    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /** The app's id on the shop server. */
    public String getPackageId() {
        return context.getString(R.string.packageid);
    }
}
