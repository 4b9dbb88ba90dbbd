package com.utils

import android.content.Context
import android.os.SystemClock

object FastClickHelper {

    private const val MIN_INTERVAL_MILLIS = 800L

    /** When the last accepted click was; null before the first one. */
    private var lastClickTime: Long? = null

    /**
     * True when this click comes within a short interval of the last accepted one (so it should
     * be ignored); otherwise the click is accepted and false is returned.
     */
    @Suppress("UNUSED_PARAMETER")
    fun isFastClick(context: Context): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last != null && now - last < MIN_INTERVAL_MILLIS) {
            return true
        }
        lastClickTime = now
        return false
    }
}
