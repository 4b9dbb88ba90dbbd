package com.utils

import android.content.Context
import android.widget.Toast

object ToastHelper {
    /** A short toast; nothing is shown without a context. */
    fun shortToast(context: Context?, msg: CharSequence?) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
