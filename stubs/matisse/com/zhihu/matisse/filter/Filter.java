/*
 * Stand-in for Matisse (com.zhihu.matisse), which no registry here serves: a rule that a picked
 * file must pass to be handed to the app (see Matisse.obtainPathResult).
 */
package com.zhihu.matisse.filter;

import android.content.Context;

public abstract class Filter {
    /** One kilobyte, for sizes written as {@code 5 * K * K}. */
    public static final int K = 1024;

    /**
     * Returns false to leave the picked file at {@code path} (a local file) out of the result.
     * {@code context} is the application's, or null if the process was restarted during the pick.
     */
    public abstract boolean accept(Context context, String path);
}
