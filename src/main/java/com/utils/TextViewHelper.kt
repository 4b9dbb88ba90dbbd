package com.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object TextViewHelper {
    /** The text with the characters from start to end (exclusive) in the given colour. */
    fun setTextForegroundColor(text: String, start: Int, end: Int, color: Int): CharSequence {
        val span = SpannableString(text)
        span.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }
}
