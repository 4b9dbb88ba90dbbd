package com.beltara.utils

/**
 * Guards the balance dialog against a double tap. It keeps its own time, apart from
 * com.utils.FastClickHelper, because the menu tap that opens the dialog has just passed that one.
 */
object FastClickHelper {
    private var lastClickTime = 0L

    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 1000) {
            return true
        }
        lastClickTime = now
        return false
    }
}
