package com.ntsshop.taobaoke;

import android.content.Context;

import com.bralevo.lib.BaseApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

/** The app: sets up xUtils, the image loader, and the static context. */
public class JmApp extends BaseApplication {

    public static Context mContext;
    /** The sign-in token that the shop calls send; the splash reads it from the "token" preference. */
    public static String tkToken = "";

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
