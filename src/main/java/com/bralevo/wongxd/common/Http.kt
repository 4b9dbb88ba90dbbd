package com.bralevo.wongxd.common

import com.bralevo.lib.BaseApplication
import com.bralevo.lib.http.HttpRequest
import com.ntsshop.tts.R
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils

/**
 * A call to the shop's API: `http { setUrl("api/..."); params["k"] = "v"; onSuccess { body -> } }`.
 * The path goes behind R.string.tk_url, the signed-in token is sent along, and onSuccess gets
 * the body as text on the main thread.
 */
fun http(block: HttpCall.() -> Unit) {
    HttpCall().apply(block).send()
}

class HttpCall {
    private var path = ""
    private var success: (String) -> Unit = {}
    val params: MutableMap<String, String> = HashMap()

    fun setUrl(url: String) {
        path = url
    }

    fun onSuccess(block: (String) -> Unit) {
        success = block
    }

    internal fun send() {
        val context = BaseApplication.appContext
        params["token"] = PreferenceUtils.getPrefString(context, "token", "")
        HttpRequest.postText(context.getString(R.string.tk_url) + path, params) { result ->
            if (result.errcode == 0) success(result.text)
        }
    }
}
