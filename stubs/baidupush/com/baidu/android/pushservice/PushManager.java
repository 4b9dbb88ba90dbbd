/*
 * Stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice), which no registry here
 * serves: push needs Baidu's device service, so starting it only logs that it is not available
 * in this build. It keeps nothing and starts nothing.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public final class PushManager {

    private static final String TAG = "PushManager";

    private PushManager() {
    }

    /** Would register this device for push with Baidu under {@code apiKey}; here it only logs. */
    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i(TAG, "Baidu push is not part of this build; startWork(loginType=" + loginType
                + (apiKey == null || apiKey.isEmpty() ? ", no key" : ", with a key") + ") ignored");
    }
}
