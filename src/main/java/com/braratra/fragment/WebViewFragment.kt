/*
 * Hosts a single X5 web view that loads a page URL handed in through transmitData, and routes
 * every navigation through shouldOverrideUrlLoading, which opens external apps, starts payments or
 * native screens for custom schemes, and reloads ordinary web links itself. MyWebChromeClient
 * supplies native dialogs for JavaScript alerts, confirms and prompts, swaps full-screen video in
 * and out, and drives the progress bar. Web file-upload requests store their callback in
 * uploadFile or uploadFiles, launch a system picker with request code 0, and onActivityResult
 * delivers the picked Uri back and clears the callback. Payment results from the pay worker thread
 * reach the UI through handler as message 100.
 */
package com.braratra.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.base.BaseFragment
import com.alipay.sdk.app.PayTask
import com.bralevo.activity.BusinessHomePageActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpResult
import com.bralevo.lib.util.Log as BralevoLog
import com.ntsshop.taobaoke.R
import com.ntsshop.tts.wxapi.TenpayHelper
import com.bralavik.activity.CommodityDetailActivity
import com.bralavik.activity.CommodityGridActivity
import com.bralavik.utils.PayResult
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.utils.LogHelper
import com.braratra.view.CustomNavigationJsObject
import com.braratra.view.X5WebView

import baselibrary.karision.com.baselibrary.utils.EncryptionUtilNew

class WebViewFragment : BaseFragment() {


    /**
     * Created after the first page load starts and registered as the "md" JavaScript object; when
     * its getKey() is non-null, its key and value are added as a request header on later http(s)
     * loads.
     */
    var customNavigationJsObject: CustomNavigationJsObject? = null
    /**
     * Pending single-file upload callback from openFileChooser; it must receive exactly one value
     * and is cleared afterwards so the next chooser request starts clean.
     */
    private var uploadFile: ValueCallback<Uri>? = null
    /**
     * Pending multi-file upload callback from onShowFileChooser, answered and cleared the same way
     * as uploadFile.
     */
    private var uploadFiles: ValueCallback<Array<Uri>>? = null
    /**
     * Filled by transmitData and loaded once in initWebView, so transmitData must have run before
     * initView for the passed url to be the one shown.
     */
    private var pageUrl : String = ""
    /**
     * Written on the UI thread in the rmsoft alipay branch and read by the pay worker thread when
     * it calls payV2.
     */
    var orderInfo = ""
    override fun getLayout(): Int {
        return com.ntsshop.tts.R.layout.fragment_web_view
    }

    override fun initData() {
        // 不做处理
    }

    override fun transmitData(map: Map<*, *>?) {
        if (map != null) {
            try {
                // Kotlin's toString on a null value gives the text "null", so a map without a
                // "url" key yields that literal string rather than an exception.
                pageUrl= map["url"].toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initView() {
        initWebView()
    }

    override fun setListener() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // The same view is looked up again by id further down; each lookup returns this instance,
        // so settings applied here and calls on the later lookups affect one web view.
        val mWebview = requireView().findViewById<X5WebView>(R.id.webView)
        val settings = mWebview.settings
        settings.pluginState = WebSettings.PluginState.ON
        settings.lightTouchEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadWithOverviewMode = true
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.setAppCacheEnabled(true)
        // The database path and the app cache path share this directory under the app's private
        // files folder.
        val appCacheDir = mContext().filesDir.absolutePath + "/webcache"
        settings.databasePath = appCacheDir
        settings.setAppCachePath(appCacheDir)
        settings.allowFileAccess = true
        settings.savePassword = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.useWideViewPort = true
        settings.setSupportMultipleWindows(false)
        settings.setGeolocationEnabled(true)
        settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        // getDir creates the directory if it does not exist, so the geolocation database always
        // has a private folder to write to.
        val geolocationPath = mContext().getDir("geolocation", Context.MODE_PRIVATE).path
        settings.setGeolocationDatabasePath(geolocationPath)
        // The cookie sync manager must be created before getInstance is called, otherwise
        // getInstance has no instance to return.
        CookieSyncManager.createInstance(mContext())
        CookieSyncManager.getInstance().sync()
        requireView().findViewById<X5WebView>(R.id.webView).scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        requireView().findViewById<X5WebView>(R.id.webView).setHorizontalScrollbarOverlay(true)
        requireView().findViewById<X5WebView>(R.id.webView).isHorizontalScrollBarEnabled = true
        requireView().findViewById<X5WebView>(R.id.webView).isVerticalScrollBarEnabled = true
        requireView().findViewById<X5WebView>(R.id.webView).requestFocus()
        // The chrome client is set before the first loadUrl so alerts, progress and upload
        // requests from the first page are handled.
        mWebview.webChromeClient = MyWebChromeClient()
        requireView().findViewById<X5WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Every branch of this method returns true, so the web view never navigates by itself;
            // http(s) links are reloaded explicitly with loadUrl, and other schemes are dispatched
            // to apps or native screens.
            override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                BralevoLog.i("data===", "===shouldOverrideUrlLoading===url===$url")
                // Any URL that is not http or https is treated as an app or custom scheme and
                // handled below; the order of the checks decides which handler wins.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    // Route, weixin and alipays links are handed to whatever installed app claims
                    // them; if none does, startActivity throws and a toast is shown instead.
                    if (url.startsWith("androidamap://route")) {
                        try {
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(url)
                            startActivity(intent)
                        } catch (ee: Exception) {
                            Toast.makeText(context, "未安装相应的客户端", Toast.LENGTH_LONG).show()
                        }
                        return true
                    }
                    if (url.startsWith("weixin://")) {
                        try {
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(url)
                            startActivity(intent)
                        } catch (ee: Exception) {
                            Toast.makeText(context, "未安装相应的客户端", Toast.LENGTH_LONG).show()
                        }
                        return true
                    }
                    // This check uses contains rather than startsWith, so the alipays marker can
                    // appear anywhere in the URL.
                    if (url.contains("alipays://platformapi")) {
                        try {
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(url)
                            startActivity(intent)
                        } catch (ee: Exception) {
                            Toast.makeText(context, "未安装相应的客户端", Toast.LENGTH_LONG).show()
                        }
                        return true
                    }
                    // The argument is the text between the first "(" and the first ")"; a URL with
                    // no ")" gives an end index of -1, and substring then throws.
                    if (url.startsWith("jmw://wxpay")) {
                        run {
                            // Payment needs the app id, merchant id and key from the cached WeChat
                            // config; if any is missing the config is fetched first and the
                            // payment starts in the callback, otherwise it starts at once.
                            val wxConfig = UserDataCache.getSingle().wxConfig
                            if (wxConfig == null || TextUtils.isEmpty(wxConfig.payconfig.wxappid) || TextUtils.isEmpty(wxConfig.payconfig.wxmchid)
                                || TextUtils.isEmpty(wxConfig.payconfig.wxkey)
                            ) {
                                // The payment request runs inside onBack whatever the HTTP result
                                // is.
                                TenpayHelper.requestWXConfig(object : HttpCallBackListener<Any?> {
                                    override fun onBack(httpResult: HttpResult<Any?>?) {
                                        TenpayHelper(mContext()).requestTenPay(
                                            url.substring(
                                                url.indexOf("(") + 1,
                                                url.indexOf(")")
                                            )
                                        )
                                    }
                                })
                            } else {
                                TenpayHelper(mContext()).requestTenPay(
                                    url.substring(
                                        url.indexOf("(") + 1,
                                        url.indexOf(")")
                                    )
                                )
                            }
                        }
                        return true
                    }
                    if (url.startsWith("jmw://gostore")) {
                        val intent = Intent(context, BusinessHomePageActivity::class.java)
                        intent.putExtra(
                            "businessId",
                            url.substring(url.indexOf("(") + 1, url.indexOf(")"))
                        )
                        startActivity(intent)
                        return true
                    }
                    if (url.startsWith("rmsoft://goview")) {

                        // The payload between the parentheses drives both the payment case and the
                        // product-screen cases below.
                        var str = url.substring(url.indexOf("(") + 1, url.indexOf(")"))
                        // For an alipay payload, the part after the first "#" (or the whole
                        // payload when there is no "#") is passed through encodeBase64, and the
                        // result becomes the order info for PayTask.
                        if (str.startsWith("alipay")) {
                            str = if (str.contains("#")) {
                                EncryptionUtilNew.encodeBase64(str.split("#").toTypedArray()[1])
                            } else {
                                EncryptionUtilNew.encodeBase64(str)
                            }
                            try {
                                orderInfo = str
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            val payRunnable = Runnable {
                                val alipay = PayTask(
                                    activity
                                )
                                // payV2 blocks until the payment flow finishes and returns a
                                // result map, which is posted to handler so the UI reacts on the
                                // handler's thread.
                                val result = alipay.payV2(orderInfo, true)
                                val msg = Message()
                                msg.what = 100
                                msg.obj = result
                                // handler processes message 100 only, so the what value here must
                                // stay in step with its when branch.
                                handler.sendMessage(msg)
                            }
                            // 必须异步调用
                            val payThread = Thread(payRunnable)
                            payThread.start()
                        }
                        // str is passed through encodeBase64 again here, including after the
                        // alipay branch has already replaced it, and the result is matched against
                        // the screen prefixes.
                        val strBase64 = EncryptionUtilNew.encodeBase64(str)
                        if (strBase64.startsWith("itemlist_class")) {
                            val i = Intent(context, CommodityGridActivity::class.java)
                            i.putExtra("title", "产品列表")
                            // split("#")[1] takes the text between the first and second "#"; a
                            // value with no "#" has no element at index 1 and throws.
                            i.putExtra("cid", strBase64.split("#").toTypedArray()[1])
                            startActivity(i)
                            return true
                        } else if (strBase64.startsWith("itemdetail")) {
                            val i = Intent(context, CommodityDetailActivity::class.java)
                            i.putExtra("item_id",strBase64.split("#").toTypedArray()[1])
                            startActivity(i)
                            return true
                        } else if (strBase64.startsWith("itemlist_tag")) {
                            val i = Intent(context, CommodityGridActivity::class.java)
                            i.putExtra("title", strBase64.split("#").toTypedArray()[1])
                            // The same segment is used as both the screen title and the tag
                            // filter.
                            i.putExtra("tag", strBase64.split("#").toTypedArray()[1])
                            startActivity(i)
                            return true
                        }
                        // A goview payload that matches none of the prefixes is still consumed, so
                        // the web view stays on its current page.
                        return true
                    }

                    // 其他协议交给系统处理
                    try {
                        // Remaining schemes are offered to the system as a browsable view intent;
                        // an unparsable URL or one with no handler only prints the exception.
                        val uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // Clearing the component and the selector means no particular activity is
                        // named, so the system picks the target from the URI and the BROWSABLE
                        // category alone.
                        intent.component = null
                        intent.selector = null
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return true
                } else {

                    // Pay pages at this host are loaded with an explicit Referer header instead of
                    // a plain navigation.
                    if (url.startsWith("https://wx.tenpay.com")) {

                        // goBack is called before the pay page is loaded, so the page that led
                        // here is dropped from the back history before the pay URL becomes
                        // current.
                        requireView().findViewById<X5WebView>(R.id.webView).goBack()
                        try {
                            val extraHeaders: MutableMap<String, String> = HashMap()
                            extraHeaders["Referer"] = "https://msdev.czb365.com"
                            webView.loadUrl(url, extraHeaders)
                            return true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return true
                    } else if (url.startsWith("http://ditu.amap.com") || url.startsWith("https://ditu.amap.com")) {
                        // 高德地图网页链接不在此加载
                    } else {
                        // The extra header is sent only when the JavaScript object exists and has
                        // a non-null key; otherwise the URL loads without it.
                        if (customNavigationJsObject != null) {
                            if (customNavigationJsObject!!.getKey() != null) {
                                val headers = HashMap<String, String>()
                                val key = customNavigationJsObject!!.getKey()
                                val value = customNavigationJsObject!!.getValue()
                                // Only one header is ever added, named by getKey() with the value
                                // from getValue().
                                headers[key] = value
                                webView.loadUrl(url, headers)
                                return true
                            }
                        }
                        // Reached for ordinary http(s) links with no header to add; the load is
                        // repeated explicitly because this method returns true.
                        webView.loadUrl(url)
                    }
                }
                // Also reached by the http or https map-link branch, which loads nothing, so those
                // links leave the current page as it is.
                return true
            }
        }

        // The first load starts before the "md" object is added, so script in that page that runs
        // early may not see it yet.
        requireView().findViewById<X5WebView>(R.id.webView).loadUrl(pageUrl)
        customNavigationJsObject =
            CustomNavigationJsObject(activity)
        // Pages reach the object's exposed methods through the JavaScript name "md".
        requireView().findViewById<X5WebView>(R.id.webView).addJavascriptInterface(customNavigationJsObject, "md")
    }
    /**
     * A Handler built with no Looper uses the Looper of the thread that constructs the fragment,
     * and it delivers the pay thread's result on that thread.
     */
    @SuppressLint("HandlerLeak")
    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                100 -> {
                    try {
                        val result =
                            PayResult(msg.obj as Map<String?, String?>)
                        val resultInfo = result.result
                        val resultStatus = result.resultStatus
                        Log.i("data===","===resultInfo==="+resultInfo);
                        Log.i("data===","===resultStatus==="+resultStatus);
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Toast.makeText(
                                context, "支付成功",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // 判断resultStatus 为非9000则代表可能支付失败
                            Toast.makeText(
                                context, "支付失败",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * The web view is hidden, detached from its parent and only then destroyed; any failure along
     * the way is caught and printed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            if (requireView().findViewById<X5WebView>(R.id.webView) != null) {
                val webView = requireView().findViewById<X5WebView>(R.id.webView)
                webView.visibility = View.GONE
                (webView.parent as ViewGroup).removeView(webView)
                webView.destroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens a system chooser for any openable file of any MIME type; request code 0 is the one
     * onActivityResult checks before answering the upload callbacks.
     */
    private fun openFileChooseProcess() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        startActivityForResult(Intent.createChooser(i, "test"), 0)
    }

    /**
     * An inner class, so it can reach the fragment's view, context and the pending upload
     * callbacks.
     */
    inner class MyWebChromeClient : WebChromeClient() {
        /**
         * Holds the view taken out of the layout while video is full screen, so onHideCustomView
         * can put it back.
         */
        var myNormalView: View? = null
        var myVideoView: View? = null
        var callback: IX5WebChromeClient.CustomViewCallback? = null
        /**
         * Full-screen content replaces the web_filechooser view in its parent; both views and the
         * callback are kept so the swap can be undone.
         */
        override fun onShowCustomView(
            view: View,
            customViewCallback: IX5WebChromeClient.CustomViewCallback
        ) {
            val normalView: View = requireView().findViewById(R.id.web_filechooser)
            val viewGroup = normalView.parent as ViewGroup
            viewGroup.removeView(requireView().findViewById(R.id.web_filechooser))
            viewGroup.addView(view)
            myVideoView = view
            myNormalView = normalView
            callback = customViewCallback
        }

        /**
         * The callback is told first that the custom view is hidden, then the video view is
         * removed and the saved view restored in the same parent.
         */
        override fun onHideCustomView() {
            if (callback != null) {
                callback!!.onCustomViewHidden()
                callback = null
            }
            // If onShowCustomView never ran, myVideoView is null and no views are swapped.
            if (myVideoView != null) {
                val viewGroup = myVideoView!!.parent as ViewGroup
                viewGroup.removeView(myVideoView)
                viewGroup.addView(myNormalView)
            }
        }

        /** 支持javascript的警告框  */
        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            // The dialog can only be closed with OK, so result.confirm() is always called and the
            // page's script resumes.
            val builder = AlertDialog.Builder(
                context
            )
            builder.setMessage(message)
            builder.setPositiveButton(android.R.string.ok
            ) { dlg, which -> result.confirm() }
            builder.setCancelable(false)
            builder.create()
            builder.show()
            // Returning true tells the web view the alert was handled here, so no default dialog
            // is also shown.
            return true
        }

        /** 支持javascript的确认框  */
        override fun onJsConfirm(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            // setCancelable(false) makes the dialog close only through OK or Cancel, so the
            // JsResult is always answered exactly once.
            val builder = AlertDialog.Builder(
                context
            )
            builder.setMessage(message)
            builder.setPositiveButton(android.R.string.ok
            ) { dlg, which -> result.confirm() }
            builder.setNegativeButton(android.R.string.cancel
            ) { dlg, which -> result.cancel() }
            builder.setCancelable(false)
            builder.create()
            builder.show()
            return true
        }

        @SuppressLint("InflateParams")
        override fun onJsPrompt(
            view: WebView,
            url: String,
            message: String,
            defaultValue: String,
            result: JsPromptResult
        ): Boolean {
            // The message text view is filled with defaultValue rather than message, so the
            // prompt's message itself is not displayed.
            val promptView = LayoutInflater.from(
                context
            ).inflate(com.ntsshop.tts.R.layout.webview_prom_dialog, null)
            val txt =
                promptView.findViewById<TextView>(com.ntsshop.tts.R.id.TextView_PROM)
            txt.text = defaultValue
            val edit =
                promptView.findViewById<EditText>(com.ntsshop.tts.R.id.EditText_PROM)
            edit.setText(defaultValue)
            val builder =
                AlertDialog.Builder(
                    context
                )
            builder.setView(promptView)
            // The EditText is read again at click time so the text the user typed is what goes
            // back to the script.
            builder.setPositiveButton(android.R.string.ok
            ) { dialog, which ->
                val str =
                    promptView.findViewById<EditText>(com.ntsshop.tts.R.id.EditText_PROM).text
                        .toString()
                result.confirm(str)
            }
            builder.setNegativeButton(android.R.string.cancel
            ) { dialog, which -> result.cancel() }
            // Closing the dialog with back or outside touch still answers the prompt by cancelling
            // it, so the script is never left waiting.
            builder.setOnCancelListener {
                result.cancel()
            }
            builder.show()
            return true
        }

        /**
         * Progress runs from 0 to 100; at 100 the bar is hidden, and below 100 it is shown again
         * if it was hidden, then set to the new value.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // activity!! throws if the fragment is no longer attached to an activity when a
            // progress callback arrives.
            activity!!.window.setFeatureInt(Window.FEATURE_PROGRESS, newProgress)
            if (newProgress == 100) {
                val loadProgress =
                    requireView().findViewById<ProgressBar>(R.id.progressBar)
                loadProgress?.visibility = View.GONE
            } else {
                val loadProgress =
                    requireView().findViewById<ProgressBar>(R.id.progressBar)
                // Only a bar that is currently GONE is made visible, so a bar already showing
                // stays as it is.
                if (loadProgress != null) if (View.GONE == loadProgress.visibility) {
                    val progressBar =
                        requireView().findViewById<ProgressBar>(R.id.progressBar)
                    progressBar?.visibility = View.VISIBLE
                }
                val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                progressBar?.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }

        /**
         * Handles the single-file upload request; the callback is stored until onActivityResult
         * answers it.
         */
        override fun openFileChooser(
            uploadMsg: ValueCallback<Uri>, acceptType: String,
            capture: String
        ) {
            LogHelper.i("test", "openFileChooser 3")
            uploadFile = uploadMsg
            openFileChooseProcess()
        }

        /**
         * Handles the multi-file upload request; returning true claims the request, so the web
         * view waits for uploadFiles to be answered.
         */
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            LogHelper.i("test", "openFileChooser 4:$filePathCallback")
            uploadFiles = filePathCallback
            openFileChooseProcess()
            // Every call opens the same chooser, so a second request before the first is answered
            // replaces the stored callback.
            return true
        }

    }

    /**
     * Answers whichever upload callback is pending and clears it; result codes other than OK or
     * CANCELED leave both callbacks pending.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only request code 0, the code used by openFileChooseProcess, is treated as an upload
        // answer.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                if (uploadFile != null) {
                    // A null intent gives a null Uri, which still answers and clears the callback.
                    val result =
                        if (intent == null || resultCode != Activity.RESULT_OK) null else intent.data
                    uploadFile!!.onReceiveValue(result)
                    uploadFile = null
                }
                if (uploadFiles != null) {
                    val result =
                        if (intent == null || resultCode != Activity.RESULT_OK) null else intent.data
                    // The multi-file callback gets a one-element array holding the single picked
                    // Uri.
                    uploadFiles!!.onReceiveValue(arrayOf(result) as Array<Uri>)
                    uploadFiles = null
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // On cancel both callbacks receive null, so the page learns no file was chosen and may
            // ask again.
            if (uploadFile != null) {
                uploadFile!!.onReceiveValue(null)
                uploadFile = null
            }
            if (uploadFiles != null) {
                uploadFiles!!.onReceiveValue(null)
                uploadFiles = null
            }
        }
    }
}
