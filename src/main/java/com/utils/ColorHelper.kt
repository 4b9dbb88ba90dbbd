/*
 * Resolves a colour resource to its colour int through ContextCompat.
 */
package com.utils

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat

object ColorHelper {
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
}
