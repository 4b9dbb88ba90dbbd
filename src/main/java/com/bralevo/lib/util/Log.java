/*
 * Passes info messages straight to android.util.Log under the given tag.
 */
package com.bralevo.lib.util;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
