/*
 * Stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice), which no registry here
 * serves (it ships as a hand-distributed jar with native libraries): the login type the app passes.
 */
package com.baidu.android.pushservice;

public final class PushConstants {
    /** startWork's key is the app's API key. */
    public static final int LOGIN_TYPE_API_KEY = 0;

    private PushConstants() {
    }
}
