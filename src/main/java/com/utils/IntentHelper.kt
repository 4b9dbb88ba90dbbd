/*
 * Opens the system dialer with a phone number filled in, or shows a toast when the number is null
 * or empty.
 */
package com.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

object IntentHelper {
    /**
     * 调用系统拨号器
     */
    fun systemCall(context: Context?, telNumber: String?) {
        if (!TextUtils.isEmpty(telNumber)) {
            try {
                val intent = Intent()
                // ACTION_DIAL only shows the number in the dialer and does not place the call.
                intent.action = Intent.ACTION_DIAL
                intent.data = Uri.parse("tel:$telNumber")
                // A null context makes this a no-op. Any failure to start the dialer is caught and
                // only printed.
                context?.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastHelper.shortToast(context, "号码为空！")
        }
    }
}
