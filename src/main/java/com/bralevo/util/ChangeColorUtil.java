package com.bralevo.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Colours part of a text. */
public class ChangeColorUtil {

    /** The text with the characters from start (inclusive) to end (exclusive) in colorHex, e.g. "#000000". */
    public static SpannableStringBuilder changeColor(String text, String colorHex, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(colorHex)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
