/*
 * Shows one order's details and lets the user act on it. initData reads the title and order_id
 * extras and calls requestOrderDetail, whose callback picks a layout by bean.status and wires the
 * cancel, pay, confirm-receipt, logistics, call and copy buttons. getPayType is shared state: it
 * is seeded from the server's pay_type for unpaid orders, changed by the two pay-method rows
 * through setPayState, and read both when the pay request is built and when its response chooses
 * the payment SDK. Each request shows a progress dialog that its callback cancels. Closing or
 * confirming an order posts a sticky "refresh" event and finishes the screen on success.
 */
package com.evtenia.activity

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.base.BaseActivity
import com.base.bean.MessageEvent
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.ntsshop.taobaoke.R
import com.evtenia.bean.SyyCloseOrderBean
import com.evtenia.bean.SyyConfigOrderBean
import com.evtenia.bean.SyyOrderDetailBean
import com.evtenia.bean.SyyPayBean
import com.utils.GlideHelper
import com.utils.IntentHelper
import com.utils.OnlinePayHelper
import com.utils.ProgressDialogHelper
import com.utils.TaoShopHelper
import com.utils.TimeHelper
import com.utils.ToastHelper

import org.greenrobot.eventbus.EventBus

/**
 * Screen hooks overridden from BaseActivity; the layout comes from getLayoutResource and the views
 * are looked up by id with safe calls, so a missing id silently skips that step.
 */
class EvteNiaOrderDetailActivity : BaseActivity() {
    /**
     * Stays empty when the extra is missing or empty; every successful detail response overwrites
     * centerText anyway, so this title shows only while loading or after an error.
     */
    private var getTitle: String = ""
    /**
     * Remains an empty string without an order_id extra, and the detail request is still sent with
     * that empty value.
     */
    private var getOrderId = ""
    /**
     * "0" selects WeChat and "1" Alipay, matching the checkmark images in setPayState and the
     * label chosen for payTypeText.
     */
    var getPayType = "0"
    /**
     * 初始化的内容
     */
    override fun initView() {
        findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
    }

    override fun getLayoutResource(): Int {
        // The layout comes from com.ntsshop.tts.R while the view ids come from
        // com.ntsshop.taobaoke.R, so each id looked up here must exist in this layout or its
        // findViewById call returns null.
        return com.ntsshop.tts.R.layout.activity_pin_buy_order_detail
    }

    /**
     * 设置监听
     */
    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        // Tapping a pay-method row only changes the local selection; nothing is sent until
        // payLayout is tapped.
        findViewById<RelativeLayout>(R.id.weChatPayLayout)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                setPayState("0")
            }
        })

        findViewById<RelativeLayout>(R.id.aliPayLayout)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                setPayState("1")
            }
        })
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // TextUtils.isEmpty is true for both null and "", so the assignment runs only when the
        // extra holds real text.
        if(!TextUtils.isEmpty(intent.getStringExtra("title"))){
            getTitle = intent.getStringExtra("title")
        }
        findViewById<TextView>(R.id.centerText)?.text = getTitle

        if(!TextUtils.isEmpty(intent.getStringExtra("order_id"))){
            getOrderId = intent.getStringExtra("order_id")
        }
        // Runs once per screen; the listeners for the status-specific buttons are attached only
        // inside this request's callback.
        requestOrderDetail(getOrderId)
    }

    /**
     * 支付方式设置
     */
    fun setPayState(payType:String){
        // Values other than "0" and "1" change neither the images nor getPayType. For example, a
        // server pay_type of "2" is already stored at the unpaid-status step, left as it is here,
        // and later sent as "2".
        when(payType){
            "0"->{
                findViewById<ImageView>(R.id.weChatPayImage)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.aliPayImage)?.visibility = View.GONE
                getPayType = "0"
            }
            "1"->{
                findViewById<ImageView>(R.id.weChatPayImage)?.visibility = View.GONE
                findViewById<ImageView>(R.id.aliPayImage)?.visibility = View.VISIBLE
                getPayType = "1"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun requestOrderDetail(orderId:String){
        // The dialog is cancelled at the start of onBack whatever the result, so a failed request
        // does not leave it showing.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(),"")
        var params:MutableMap<String,String> = HashMap()
        params["username"] = UserDataCache.getSingle().account
        params["password"] = UserDataCache.getSingle().password
        params["order_id"] = orderId
        HttpRequest.getSingle().post("syy/orderdetail",params,SyyOrderDetailBean::class.java,object : HttpCallBackListener<Any>{
            override fun onBack(result: HttpResult<Any>?) {
                ProgressDialogHelper.cancelProgressDialog()
                // A null result also lands in the else branch, where the toast receives a null
                // errmsg.
                if(result?.errcode == 0){
                    var bean:SyyOrderDetailBean = result.data as SyyOrderDetailBean

                    // Every branch of the when assigns this, so it is always set before
                    // topStateText uses it.
                    var stateText:String
                    when(bean.status){

                        //0--待付款,1--待收货,-1--已退款,其他--已完成
                        "0"->{
                            stateText = "逾期未付款，订单将自动取消"
                            findViewById<TextView>(R.id.centerText)?.text = "待付款"
                            findViewById<View>(R.id.payRootLayout)?.visibility = View.VISIBLE
                            getPayType = bean.pay_type.toString()
                            setPayState(getPayType)
                            findViewById<LinearLayout>(R.id.orderDetailLayout)?.visibility = View.GONE
                            findViewById<TextView>(R.id.orderFinishText)?.visibility = View.GONE
                            findViewById<TextView>(R.id.confirmBtn)?.visibility = View.GONE
                            findViewById<LinearLayout>(R.id.payBottomLayout)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.cancelOrderLayout)?.setOnClickListener(object :
                                View.OnClickListener{
                                override fun onClick(v: View?) {

                                    requestCloseOrder(bean.order_id)
                                }
                            })
                            findViewById<TextView>(R.id.payLayout)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.payLayout)?.setOnClickListener(object :
                                View.OnClickListener{
                                override fun onClick(v: View?) {

                                    // getPayType is read when the button is clicked, so a method
                                    // the user picks after loading is the one sent.
                                    requestPay(bean.order_id,getPayType)
                                }
                            })

                        }
                        "1"->{
                            // Only this status makes topStateText clickable; it opens bean.express
                            // in a web view.
                            stateText = "宝贝正努力向您奔来~(点击查看物流详情)"
                            findViewById<TextView>(R.id.centerText)?.text = "待收货"
                            findViewById<TextView>(R.id.topStateText)?.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    TaoShopHelper.openWebView(mBaseActivity(),"",bean.express)
                                }
                            })
                            findViewById<View>(R.id.payRootLayout)?.visibility = View.GONE
                            findViewById<LinearLayout>(R.id.orderDetailLayout)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.orderFinishText)?.visibility = View.GONE
                            findViewById<TextView>(R.id.confirmBtn)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.confirmBtn)?.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    // Confirms receipt; on success that request refreshes
                                    // listeners and closes the screen.
                                    requestConfigOrder(bean.order_id)
                                }
                            })
                            findViewById<LinearLayout>(R.id.payBottomLayout)?.visibility = View.GONE
                            findViewById<TextView>(R.id.payLayout)?.visibility = View.GONE
                        }
                        "-1"->{
                            // The refunded case and the fallback case use the same visibility
                            // settings and differ only in text; both show orderFinishText, which
                            // is filled further down.
                            stateText = "拼单未成功，已退款"
                            findViewById<TextView>(R.id.centerText)?.text = "已退款"
                            findViewById<View>(R.id.payRootLayout)?.visibility = View.GONE
                            findViewById<LinearLayout>(R.id.orderDetailLayout)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.orderFinishText)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.confirmBtn)?.visibility = View.GONE
                            findViewById<LinearLayout>(R.id.payBottomLayout)?.visibility = View.GONE
                            findViewById<TextView>(R.id.payLayout)?.visibility = View.GONE
                        }

                        else->{
                            // Any status other than "0", "1" or "-1" is treated as completed.
                            stateText = "订单已完成"
                            findViewById<TextView>(R.id.centerText)?.text = "已完成"
                            findViewById<View>(R.id.payRootLayout)?.visibility = View.GONE
                            findViewById<LinearLayout>(R.id.orderDetailLayout)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.orderFinishText)?.visibility = View.VISIBLE
                            findViewById<TextView>(R.id.confirmBtn)?.visibility = View.GONE
                            findViewById<LinearLayout>(R.id.payBottomLayout)?.visibility = View.GONE
                            findViewById<TextView>(R.id.payLayout)?.visibility = View.GONE
                        }
                    }
                    findViewById<TextView>(R.id.topStateText)?.text = stateText
                    findViewById<TextView>(R.id.userNameText)?.text = bean.address.name
                    findViewById<TextView>(R.id.phoneNumberText)?.text = bean.address.tel
                    findViewById<TextView>(R.id.addressText)?.text = bean.address.add
                    GlideHelper.loadImage(mBaseActivity(),findViewById<ImageView>(R.id.imageView),bean.master_img)
                    findViewById<TextView>(R.id.titleText)?.text = bean.good_name
                    // Builds the unit price, e.g. good_price "9.9" becomes "¥9.9/件"; the count
                    // line likewise turns 2 into "x2".
                    findViewById<TextView>(R.id.priceText)?.text = "¥"+bean.good_price+"/件"
                    findViewById<TextView>(R.id.numberText)?.text = "x"+bean.good_num
                    findViewById<TextView>(R.id.totalPriceText)?.text = bean.total_price.toString()
                    findViewById<TextView>(R.id.freightPriceText)?.text = "(运费："+bean.wl_price+")"
                    findViewById<LinearLayout>(R.id.customerService)?.setOnClickListener(object :
                        View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Passes the order's service_tel to the helper that places a phone
                            // call.
                            IntentHelper.systemCall(mBaseActivity(),bean.service_tel)
                        }
                    })

                    findViewById<TextView>(R.id.orderIdText)?.text = "订单编号："+bean.order_id
                    findViewById<TextView>(R.id.copyOrderId)?.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            //获取剪贴板管理服务
                            if(!TextUtils.isEmpty(bean.order_id)){
                                val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                                cmb.setText(bean.order_id)
                                ToastHelper.shortToast(mBaseActivity(),"复制成功")
                            }else{
                                ToastHelper.shortToast(mBaseActivity(),"复制失败")
                            }
                        }
                    })
                    // Any pay_type other than "0", including an empty one, is labelled as Alipay.
                    if(bean.pay_type == "0"){
                        findViewById<TextView>(R.id.payTypeText)?.text = "支付方式：微信"
                    }else{
                        findViewById<TextView>(R.id.payTypeText)?.text = "支付方式：支付宝"
                    }
                    // Both timestamps go through toString before TimeHelper.times. The completion
                    // time is set for every status but is visible only where orderFinishText is
                    // shown.
                    findViewById<TextView>(R.id.orderTimeText)?.text = "下单时间："+TimeHelper.times(bean.created.toString())
                    findViewById<TextView>(R.id.orderFinishText)?.text = "完成时间："+TimeHelper.times(bean.complate_time.toString())
                }else{
                    ToastHelper.shortToast(mBaseActivity(),result?.errmsg)
                }
            }
        })
    }


    /**
     * 关闭订单
     */
    fun requestCloseOrder(orderId:String){
        // Sends the same account fields as the detail request; the server's errmsg is shown as a
        // toast on both success and failure.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(),"")
        var params:MutableMap<String,String> = HashMap()
        params["username"] = UserDataCache.getSingle().account
        params["password"] = UserDataCache.getSingle().password
        params["order_id"] = orderId
        HttpRequest.getSingle().post("syy/closeorder",params,SyyCloseOrderBean::class.java,object : HttpCallBackListener<Any>{
            override fun onBack(result: HttpResult<Any>?) {
                ProgressDialogHelper.cancelProgressDialog()
                ToastHelper.shortToast(mBaseActivity(),result?.errmsg)
                if(result?.errcode == 0){
                    // A sticky post keeps the last event for subscribers that register after this
                    // screen has closed.
                    EventBus.getDefault().postSticky(MessageEvent("refresh"))
                    // Called after posting, so the event is already queued when the screen goes
                    // away.
                    finish()
                }
            }
        })

    }

    /**
     * 确认收货
     */
    fun requestConfigOrder(orderId:String){
        // Same flow as requestCloseOrder but against the confirm endpoint; it is reachable only
        // from the confirmBtn wired for status "1".
        ProgressDialogHelper.showProgressDialog(mBaseActivity(),"")
        var params:MutableMap<String,String> = HashMap()
        params["username"] = UserDataCache.getSingle().account
        params["password"] = UserDataCache.getSingle().password
        params["order_id"] = orderId
        HttpRequest.getSingle().post("syy/configorder",params,SyyConfigOrderBean::class.java,object : HttpCallBackListener<Any>{
            override fun onBack(result: HttpResult<Any>?) {
                ProgressDialogHelper.cancelProgressDialog()
                ToastHelper.shortToast(mBaseActivity(),result?.errmsg)
                if(result?.errcode == 0){
                    EventBus.getDefault().postSticky(MessageEvent("refresh"))
                    finish()
                }
            }
        })

    }

    /**
     * 支付
     */
    fun requestPay(orderId:String,payType:String){
        ProgressDialogHelper.showProgressDialog(mBaseActivity(),"")
        var params:MutableMap<String,String> = HashMap()
        params["username"] = UserDataCache.getSingle().account
        params["password"] = UserDataCache.getSingle().password
        params["order_id"] = orderId
        // The payType argument is the value of getPayType when the pay button was tapped.
        params["pay_type"] = payType
        HttpRequest.getSingle().post("syy/pay",params,SyyPayBean::class.java,object : HttpCallBackListener<Any>{
            override fun onBack(result: HttpResult<Any>?) {
                ProgressDialogHelper.cancelProgressDialog()

                if(result?.errcode == 0){
                    // The SyyPayBean carries both a WeChat payload and an Alipay pay string; only
                    // one of them is used, depending on the branch below.
                    var bean:SyyPayBean = result.data as SyyPayBean
                    // This checks the getPayType field when the response arrives, not the payType
                    // argument. The two differ only if the user tapped another pay-method row
                    // while the request was pending.
                    if(getPayType == "0"){
                        //微信支付
                        OnlinePayHelper.getInstance(mBaseActivity())!!.weChatPays(bean.wxpay,mBaseActivity())
                    }else{
                        // Hands bean.alipay.paystr to the Alipay flow; this branch runs for any
                        // getPayType other than "0".
                        OnlinePayHelper.getInstance(mBaseActivity())!!.aliPay(bean.alipay.paystr,mBaseActivity())
                    }
                }else{
                    // Errors only produce a toast; the pay button stays wired, so the user can try
                    // again.
                    ToastHelper.shortToast(mBaseActivity(),result?.errmsg)
                }
            }
        })
    }

}
