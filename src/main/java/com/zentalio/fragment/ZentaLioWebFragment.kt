/*
 * Shows the business school web page when onLazyInitView runs, with JavaScript and DOM storage
 * turned on. The address is tk_url plus the page path, with the diy4 string as app_id. A plain
 * WebViewClient keeps link navigation inside this WebView.
 */
package com.zentalio.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import com.bralevo.wongxd.FgtTemp
import com.ntsshop.tts.R

/** 商学院: the business school page (the same page as the personal centre's "zentalio" entry). */
class ZentaLioWebFragment : FgtTemp() {

    override fun layoutRes(): Int = R.layout.fragment_zentalio_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val webView = view!!.findViewById<WebView>(R.id.zentaLioWebView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(getString(R.string.tk_url) + "mdschools/index.html?app_id=" + getString(R.string.diy4))
    }
}
