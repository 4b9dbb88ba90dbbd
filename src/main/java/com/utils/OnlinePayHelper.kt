/*
 * Stand-in for the online payment service (WeChat Pay, Alipay), which can't be had here: no
 * payment is made. The order stays unpaid and the user is told so.
 */
package com.utils

import android.app.Activity
import android.content.Context
import com.evtenia.bean.SyyWxPayBean

class OnlinePayHelper private constructor() {

    /** 微信支付 */
    fun weChatPays(pay: SyyWxPayBean?, context: Context) {
        ToastHelper.shortToast(context, "微信支付未完成，订单未支付")
    }

    /** 支付宝支付 */
    fun aliPay(payStr: String?, activity: Activity) {
        ToastHelper.shortToast(activity, "支付宝支付未完成，订单未支付")
    }

    companion object {
        private val single = OnlinePayHelper()

        fun getInstance(context: Context): OnlinePayHelper? = single
    }
}
