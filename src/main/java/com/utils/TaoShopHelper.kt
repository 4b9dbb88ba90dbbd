package com.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.braratra.activity.WebViewActivity

/** Opens goods and pages: in the app's web view, the browser, or the store's own app. */
object TaoShopHelper {

    /** The in-app web page with this title (an empty title shows the page's own). */
    fun openWebView(context: Context, title: String?, url: String?) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("title", title ?: "")
        intent.putExtra("url", url ?: "")
        start(context, intent)
    }

    /** The page in the system browser. */
    fun openSystemWebView(context: Context, url: String?) {
        if (TextUtils.isEmpty(url)) return
        try {
            start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The Taobao app at this page if it is installed, else the web page. A web address opens in
     * the app as the same address under taobao://, and a taobao:// link on the web as https://.
     */
    fun openTaoBaoApp(context: Context, title: String?, url: String?) {
        if (TextUtils.isEmpty(url)) return
        val path = url!!.substringAfter("://")
        if (!openApp(context, "taobao://$path")) {
            openWebView(context, title, if (url.startsWith("taobao://")) "https://$path" else url)
        }
    }

    /**
     * The Pinduoduo app at this page if it is installed, else the web page. The app opens a web
     * address's path and query under its own host.
     */
    fun openPinDuoDuoApp(context: Context, title: String?, url: String?) {
        if (TextUtils.isEmpty(url)) return
        val uri = Uri.parse(url)
        val appLink = "pinduoduo://com.xunmeng.pinduoduo/" + (uri.encodedPath ?: "").removePrefix("/") +
                (if (uri.encodedQuery != null) "?" + uri.encodedQuery else "")
        if (!openApp(context, appLink)) {
            openWebView(context, title, url)
        }
    }

    /** The store's name for an item type flag ("0" to "4"); any other flag counts as Taobao. */
    fun getCommodityTypeName(itemType: String?): String {
        return when (itemType) {
            "1" -> "天猫"
            "2" -> "京东"
            "3" -> "拼多多"
            "4" -> "蘑菇街"
            else -> "淘宝"
        }
    }

    /** Starts the app that handles this link; false when none is installed. */
    private fun openApp(context: Context, link: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        if (intent.resolveActivity(context.packageManager) == null) return false
        start(context, intent)
        return true
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
