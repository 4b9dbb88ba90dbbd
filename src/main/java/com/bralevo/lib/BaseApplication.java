package com.bralevo.lib;

import android.app.Application;
import android.content.Context;

/** Keeps the application context for the helpers that have none of their own. */
public class BaseApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
