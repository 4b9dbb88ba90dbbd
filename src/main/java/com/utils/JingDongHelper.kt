/*
 * Opens a JD goods link in the JD app through its openapp deep link. When nothing handles that
 * link, it falls back to the in-app web view. One shared instance is used.
 */
package com.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

/** Opens JD goods: in the JD app when it is installed, else as a page in the app. */
class JingDongHelper private constructor() {

    companion object {
        private val instance = JingDongHelper()

        fun getInstance(): JingDongHelper = instance
    }

    fun openJingDongApp(context: Context, title: String?, url: String?) {
        // A null or empty url opens nothing.
        if (TextUtils.isEmpty(url)) return
        // The goods url goes in the JSON's url field, and the whole JSON is URI-encoded as the
        // params value.
        val appLink = "openapp.jdmobile://virtual?params=" + Uri.encode(
                "{\"category\":\"jump\",\"des\":\"getCoupon\",\"url\":\"$url\"}")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(appLink))
        if (intent.resolveActivity(context.packageManager) == null) {
            TaoShopHelper.openWebView(context, title, url)
            return
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
