/*
 * Lazily created singleton that reads the screen width from the application context's display
 * metrics on each call.
 */
package com.bralevo.lib.util;

import com.bralevo.lib.BaseApplication;

public class ScreenUtility {

    private static ScreenUtility instance;

    /**
     * Synchronized so that two threads cannot create two instances.
     */
    public static synchronized ScreenUtility getInstance() {
        if (instance == null) {
            instance = new ScreenUtility();
        }
        return instance;
    }

    /** The screen width in pixels. */
    public int getScreenWidth() {
        return BaseApplication.appContext.getResources().getDisplayMetrics().widthPixels;
    }
}
