/*
 * Confirms an order for one commodity and starts paying for it. initData reads the product fields
 * from the launching Intent, draws them, asks the server for the default address and sets WeChat
 * pay with a quantity of one. The user can change the quantity, the pay method or the address; a
 * new address comes back from EvteNiaReceiveAddressActivity through onActivityResult. Tapping pay
 * posts syy/createorder, and on success posts syy/pay, then hands the returned data to
 * OnlinePayHelper. Every request sends the cached account and password, and the fields below hold
 * the state that the click handlers and the network callbacks share.
 */
package com.evtenia.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.base.BaseActivity
import com.bralavik.utils.MathUtil
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.ntsshop.taobaoke.R
import com.evtenia.bean.SyyAddressItemBean
import com.evtenia.bean.SyyCreateOrderBean
import com.evtenia.bean.SyyPayBean
import com.utils.GlideHelper
import com.utils.LogHelper
import com.utils.OnlinePayHelper
import com.utils.ProgressDialogHelper
import com.utils.ToastHelper

import java.util.HashMap

//确认订单
class EvteNiaConfirmOrderActivity : BaseActivity() {

    /**
     * Default header text; initData replaces it only when the "title" extra is non-empty.
     */
    private var getTitle: String = "确认订单"

    private var getCommodityId: String = ""
    private var getCommodityImage: String = ""
    private var getCommodityTitle: String = ""
    private var getCommodityPrice: String = ""
    private var getCommodityFreightPrice: String = ""
    private var getGroupId: String = ""
    /**
     * Order quantity, starting at 1; setNumberState never lowers it below 1.
     */
    private var getCommodityNumber: Int = 1
    /**
     * Sent as the "type" field of syy/createorder.
     */
    private var getBuyType: String = ""

    //收货地址 id
    private var getAddressId: String = ""
    //支付方式  0 ：微信支付   1：支付宝支付
    private var getPayType: String = "0"

    override fun getLayoutResource(): Int {
        return com.ntsshop.tts.R.layout.activity_pin_buy_confirm_order
    }

    /**
     * The back row is made visible here; setListener gives it the click that closes the screen.
     */
    override fun initView() {
        val backLayout = findViewById<LinearLayout>(R.id.backLayout)
        backLayout?.visibility = View.VISIBLE
    }

    /**
     * Both address rows open the same picker with request code 1, which is the only code
     * onActivityResult accepts.
     */
    override fun setListener() {
        //返回
        val backLayout = findViewById<LinearLayout>(R.id.backLayout)
        backLayout?.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        //添加收货地址
        val noAddressLayout = findViewById<LinearLayout>(R.id.noAddressLayout)
        noAddressLayout?.setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(mBaseActivity(), EvteNiaReceiveAddressActivity::class.java)
                startActivityForResult(intent, 1)
            }
        })
        //查看收货地址
        val showAddressLayout = findViewById<LinearLayout>(R.id.showAddressLayout)
        showAddressLayout?.setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(mBaseActivity(), EvteNiaReceiveAddressActivity::class.java)
                startActivityForResult(intent, 1)
            }
        })

        //数量 - 号
        val numberReduce = findViewById<TextView>(R.id.numberReduce)
        numberReduce?.setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Every quantity change also redraws both total-price labels inside
                // setNumberState.
                setNumberState("reduce")
            }
        })

        //数量 + 号
        val numberAdd = findViewById<TextView>(R.id.numberAdd)
        numberAdd?.setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                setNumberState("add")
            }
        })

        //支付方式 -- 微信支付
        val weChatPayLayout = findViewById<RelativeLayout>(R.id.weChatPayLayout)
        weChatPayLayout?.setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                    setPayState("0")
            }
        })
        //支付方式 -- 支付宝支付
        val aliPayLayout = findViewById<RelativeLayout>(R.id.aliPayLayout)
        aliPayLayout?.setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                    setPayState("1")
            }
        })

        //支付
        val payBtn = findViewById<TextView>(R.id.payBtn)
        payBtn?.setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Arguments are read from the fields at click time, so the latest buy type, group,
                // address and quantity go into the order.
                requestCreateOrder(getBuyType, getGroupId, getCommodityId, getAddressId, getCommodityNumber.toString())
            }
        })

    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // TextUtils.isEmpty is true for both null and "", so a missing extra and an empty one both
        // keep the default.
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title")
        }
        var centerText = findViewById<TextView>(R.id.centerText)
        centerText?.text = getTitle

        //产品ID
        if (!TextUtils.isEmpty(intent.getStringExtra("commodityId"))) {
            getCommodityId = intent.getStringExtra("commodityId")
        }
        //产品图片
        if (!TextUtils.isEmpty(intent.getStringExtra("commodityImage"))) {
            getCommodityImage = intent.getStringExtra("commodityImage")
        }
        //产品描述
        if (!TextUtils.isEmpty(intent.getStringExtra("commodityTitle"))) {
            getCommodityTitle = intent.getStringExtra("commodityTitle")
        }
        //产品价格
        if (!TextUtils.isEmpty(intent.getStringExtra("commodityPrice"))) {
            getCommodityPrice = intent.getStringExtra("commodityPrice")
        }
        //产品运费
        if (!TextUtils.isEmpty(intent.getStringExtra("commodityFreightPrice"))) {
            getCommodityFreightPrice = intent.getStringExtra("commodityFreightPrice")
        }
        //拼买组合ID
        if (!TextUtils.isEmpty(intent.getStringExtra("groupId"))) {
            getGroupId = intent.getStringExtra("groupId")
        }
        //购买类型
        if (!TextUtils.isEmpty(intent.getStringExtra("buyType"))) {
            getBuyType = intent.getStringExtra("buyType")
        }

        //获取默认的收货地址
        requestDefAddress()

        //展示详细的产品信息
        GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.imageView), getCommodityImage)
        val commodityTitle = findViewById<TextView>(R.id.commodityTitle)
        commodityTitle?.text = getCommodityTitle
        val commodityPrice = findViewById<TextView>(R.id.commodityPrice)
        // Shown per piece, e.g. "12.5" becomes "¥12.5/件".
        commodityPrice?.text = "¥" + getCommodityPrice + "/件"
        val commodityFreightPrice = findViewById<TextView>(R.id.commodityFreightPrice)
        commodityFreightPrice?.text = "¥" + getCommodityFreightPrice

        //运费
        val payCommodityFreightPrice = findViewById<TextView>(R.id.payCommodityFreightPrice)
        // Freight appears only as text here; the totals drawn by setNumberState do not add it.
        payCommodityFreightPrice?.text = "运费：¥" + getCommodityFreightPrice

        //默认支付方式：微信支付
        setPayState("0")
        //初始默认的数量展示
        setNumberState("start")

    }


    /**
     * 切换支付方式
     * @param type "0"  是微信支付   "1"  是支付宝支付
     */
    private fun setPayState(type : String){
        // Any string other than "0" or "1" leaves the checkmarks and getPayType unchanged.
        when(type){
            "0" ->{
                findViewById<ImageView>(R.id.weChatPayImage)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.aliPayImage)?.visibility = View.GONE
                //支付方式  给一个全局的
                getPayType = "0"
            }
            "1" ->{
                findViewById<ImageView>(R.id.weChatPayImage)?.visibility = View.GONE
                findViewById<ImageView>(R.id.aliPayImage)?.visibility = View.VISIBLE
                //支付方式  给一个全局的
                getPayType = "1"
            }
        }
    }


    /**
     * 改变产品数量状态
     */
    @SuppressLint("SetTextI18n")
    private fun setNumberState(type : String){
        when(type){
            "reduce" ->{
                // The quantity stops at 1: at 1 a toast appears and nothing changes, while at 3 it
                // becomes 2.
                if (getCommodityNumber == 1){
                    ToastHelper.shortToast(mBaseActivity(), "数量不能为0！")
                }else{
                    getCommodityNumber -= 1
                }
            }
            "add" ->{
                getCommodityNumber += 1
            }
            "start" ->{
                getCommodityNumber = 1
            }
        }

        LogHelper.i("data===", "===getCommodityNumber===" + getCommodityNumber.toString())

        val commodityNumber = findViewById<TextView>(R.id.commodityNumber)
        commodityNumber?.text = getCommodityNumber.toString()

        //通过数量改变产品总价
        val commodityAllPrice = findViewById<TextView>(R.id.commodityAllPrice)
        // The total is unit price times quantity, passed through MathUtil.reservedDecimal; for
        // price "12.5" and quantity 3 it receives 37.5.
        commodityAllPrice?.text = "¥" + MathUtil.reservedDecimal(getCommodityPrice.toDouble() * getCommodityNumber.toDouble())

        //底部订单总价
        val payCommodityAllPrice = findViewById<TextView>(R.id.payCommodityAllPrice)
        // The footer shows the same product total as the label above.
        payCommodityAllPrice?.text = "¥" + MathUtil.reservedDecimal(getCommodityPrice.toDouble() * getCommodityNumber.toDouble())
    }


    /**
     * 获取默认的收货地址
     */
    private fun requestDefAddress(){
        // The dialog is cancelled first in the callback, whatever errcode comes back.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val requestMap = HashMap<String,  String>()
        // 当前用户登录信息，及密码
        requestMap["username"] = UserDataCache.getSingle().account
        requestMap["password"] = UserDataCache.getSingle().password

        HttpRequest.getSingle()
            .post("syy/defaddress", requestMap, SyyAddressItemBean::class.java, object : HttpCallBackListener<Any> {
                override fun onBack(result: HttpResult<Any>) {
                    ProgressDialogHelper.cancelProgressDialog()
                    // errcode 0 is treated as success, and data is cast to the bean class given to
                    // post; any other code shows the add-address row instead.
                    if (result.errcode == 0){
                        val syyAddressItem = result.data as SyyAddressItemBean
                        // tel and id are turned into strings, and the id becomes getAddressId for
                        // the order request.
                        setShowAddress(syyAddressItem.name, syyAddressItem.tel.toString(), syyAddressItem.address, syyAddressItem.id.toString())
                    }else{
                        setNoAddress()
                    }
                }
            })

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with a non-null Intent and RESULT_OK is handled; a cancelled picker
        // keeps the current address.
        if (requestCode == 1 && data != null){
            if (resultCode == Activity.RESULT_OK){
                val addressId = data.getStringExtra("addressId")
                val addressUserName = data.getStringExtra("addressUserName")
                val addressUserTel = data.getStringExtra("addressUserTel")
                val addressName = data.getStringExtra("addressName")
                // The extras map onto setShowAddress in the order name, phone, address text, id.
                setShowAddress(addressUserName, addressUserTel, addressName, addressId)
            }
        }
    }

    /**
     * 有地址 的情况
     */
    private fun setShowAddress(userName : String, phoneNumber : String, address : String, addressId : String){
        // The two address rows are toggled together, so only one is visible after this call.
        findViewById<LinearLayout>(R.id.noAddressLayout)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.showAddressLayout)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.userNameText)?.text = userName
        findViewById<TextView>(R.id.userPhoneNumber)?.text = phoneNumber
        findViewById<TextView>(R.id.addressText)?.text = address

        //地址 ID
        getAddressId = addressId
    }

    /**
     * 无地址的情况
     */
    private fun setNoAddress(){
        // getAddressId is left as it was; only the visibility of the rows changes.
        findViewById<LinearLayout>(R.id.noAddressLayout)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.showAddressLayout)?.visibility = View.GONE
    }


    /**
     * 创建订单
     * @param type    购买类型
     * @param groupId  拼团组 ID
     * @param itemId   商品对应的 ID  --  创建订单时的商品ID
     * @param addressId   收货地址对应的 ID
     * @param itemNum    商品下单的个数
     */
    private fun requestCreateOrder(type : String, groupId : String, itemId : String, addressId : String, itemNum : String){
        // Each parameter goes into the map under its server key: type, group_id, item_id,
        // address_id, item_num.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val requestMap = HashMap<String,  String>()
        // 当前用户登录信息，及密码
        requestMap["username"] = UserDataCache.getSingle().account
        requestMap["password"] = UserDataCache.getSingle().password

        requestMap["type"] = type
        requestMap["group_id"] = groupId
        requestMap["item_id"] = itemId
        requestMap["address_id"] = addressId
        requestMap["item_num"] = itemNum

        HttpRequest.getSingle()
            .post("syy/createorder", requestMap, SyyCreateOrderBean::class.java, object : HttpCallBackListener<Any> {
                override fun onBack(result: HttpResult<Any>) {
                    ProgressDialogHelper.cancelProgressDialog()
                    if(result.errcode == 0){
                        val bean = result.data as SyyCreateOrderBean

                        //创建订单后跳转支付
                        requestPay(bean.order_id, getPayType)
                    } else{
                        // On failure the server's errmsg is shown and no payment request is made.
                        ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                    }
                }
            })

    }

    /**
     * Second step of checkout: posts the order id and pay type to syy/pay and hands the reply to
     * the matching payment SDK wrapper.
     */
    private fun requestPay(orderId : String, payType : String){
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val requestMap = HashMap<String,  String>()
        // 当前用户登录信息，及密码
        requestMap["username"] = UserDataCache.getSingle().account
        requestMap["password"] = UserDataCache.getSingle().password

        requestMap["order_id"] = orderId
        requestMap["pay_type"] = payType

        HttpRequest.getSingle()
            .post("syy/pay", requestMap, SyyPayBean::class.java, object : HttpCallBackListener<Any> {
                override fun onBack(result: HttpResult<Any>) {
                    ProgressDialogHelper.cancelProgressDialog()
                    if (result.errcode == 0){
                        val bean = result.data as SyyPayBean

                        // The branch reads the getPayType field, not the payType parameter; "0"
                        // goes to WeChat, and any other value goes to Alipay with
                        // bean.alipay.paystr.
                        if ("0" == getPayType){
                            // The whole wxpay object from the reply is passed on, together with
                            // the activity.
                            OnlinePayHelper.getInstance(mBaseActivity())!!.weChatPays(bean.wxpay, mBaseActivity())
                        }else{
                            OnlinePayHelper.getInstance(mBaseActivity())!!.aliPay(bean.alipay.paystr, mBaseActivity())
                        }

                    }else{
                        ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                    }

                }
            })
    }
}
