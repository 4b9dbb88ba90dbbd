/*
 * Converts dp to pixels using the density read when the helper is built. Each getInstance call
 * builds a new one.
 */
package com.utils

import android.content.Context

class ScreenHelper private constructor(context: Context) {

    private val density = context.resources.displayMetrics.density

    /**
     * Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5, which becomes 5.
     */
    fun dip2px(dp: Float): Int = (dp * density + 0.5f).toInt()

    companion object {
        fun getInstance(context: Context): ScreenHelper = ScreenHelper(context)
    }
}
