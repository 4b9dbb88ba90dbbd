/*
 * Fragment for the user's personal centre. onLazyInitView wires its click listeners once. Each
 * time the fragment becomes visible, onSupportVisible starts two asynchronous requests: user info
 * through HttpUtils and group-buy figures through HttpRequest. It also asks UserDataCache to
 * refresh and posts a delayed handler message that copies cached account figures into the header.
 * Response callbacks can run after the view is gone, so they check view for null before touching
 * it. The upgrade and withdraw listeners are attached only after a user-info response succeeds.
 */
package com.beltara.fragment

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.bralevo.wongxd.AtyContainer
import com.bralevo.wongxd.FgtTemp
import com.ntsshop.taobaoke.R
import com.beltara.activity.PersonalDataActivity
import com.beltara.activity.UpgradeActivity
import com.beltara.bean.UserInfoBean
import com.evtenia.activity.EvteNiaReportFormActivity
import com.evtenia.bean.SyyUserGroupBean
import com.bralavik.utils.MathUtil
import com.utils.GlideHelper
import com.utils.ToastHelper

import me.yokeyword.fragmentation.ISupportFragment

/**
 * 个人中心界面
 */
class FgtPersonalCenter : FgtTemp() {
    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment. What 1 is
     * the only message handled, and any exception from setUserData is printed and swallowed.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    try {
                        setUserData()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }


    override fun layoutRes(): Int {
        return com.ntsshop.tts.R.layout.fgt_personal_center
    }

    /**
     * Overridden so every start(...) in this class opens the target fragment through
     * AtyContainer.startFgt with the host activity. The income-statement and withdrawal entries
     * both go this way.
     */
    override fun start(toFragment: ISupportFragment?) {
        AtyContainer.startFgt(activity(), toFragment)
    }

    /**
     * Listener wiring runs here once; each view!! assumes the fragment's view already exists.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)


        //头像点击事件
        view!!.findViewById<ImageView>(R.id.head_image).setOnClickListener {
            startActivity(Intent(activity, PersonalDataActivity::class.java))
        }
        //加载头像
        GlideHelper.setRoundPicture(activity(), view!!.findViewById<ImageView>(R.id.head_image), com.ntsshop.tts.R.drawable.ic_launcher)
        //复制推荐码
        view!!.findViewById<TextView>(R.id.copy_code).setOnClickListener {
            // The recommend code is read back from the text requestUserInfo wrote, so copying
            // works only after a successful user-info response.
            val tvRecommendCode = view!!.findViewById<TextView>(R.id.recommend_code)
            // Strips the display prefix: "激活码：AB12" becomes "AB12". If the prefix is all the text
            // holds, the result is blank and the toast below fires.
            val recommendCode = tvRecommendCode.text.toString().replace("激活码：", "")
            if (recommendCode.isBlank()) {
                ToastHelper.shortToast(activity(), "未能获取到推荐码")
                return@setOnClickListener
            }
            //将文本内容放到系统剪贴板里。
            val cm = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Setting text on ClipboardManager replaces the clipboard with this plain string.
            cm.text = recommendCode
            ToastHelper.shortToast(activity(), "成功复制推荐码")
        }

        //查看收益报表
        view!!.findViewById<LinearLayout>(R.id.view_report).setOnClickListener {
            // Opened through the overridden start, not the fragment's own stack.
            start(FgtIncomeStatement())
        }

        //我的团队
        view!!.findViewById<LinearLayout>(R.id.my_team).setOnClickListener {

        }


        //分享好友
        view!!.findViewById<LinearLayout>(R.id.share_friends).setOnClickListener {

        }


        //学院
        view!!.findViewById<LinearLayout>(R.id.school_layout).setOnClickListener {

        }


        //我的收藏
        view!!.findViewById<LinearLayout>(R.id.my_collection).setOnClickListener {

        }

        //浏览记录
        view!!.findViewById<LinearLayout>(R.id.browse_record).setOnClickListener {

        }


        //我的订单
        view!!.findViewById<LinearLayout>(R.id.my_order).setOnClickListener {

        }


        //代理登陆
        view!!.findViewById<LinearLayout>(R.id.proxy_login).setOnClickListener {

        }


        //签到
        view!!.findViewById<LinearLayout>(R.id.sign_layout).setOnClickListener {

            // Uses the cached account and password. See requestSignDay.
            requestSignDay()
        }

        //余额查询
        view!!.findViewById<LinearLayout>(R.id.balance_inquiry).setOnClickListener {

        }

        //意见反馈
        view!!.findViewById<LinearLayout>(R.id.feed_back).setOnClickListener {

        }

        //设置中心
        view!!.findViewById<LinearLayout>(R.id.set_layout).setOnClickListener {

        }
        //我的优惠券
        view!!.findViewById<LinearLayout>(R.id.my_coupon).setOnClickListener {

        }
        //申请商家入驻
        view!!.findViewById<ImageView>(R.id.merchantEntryImage)?.setOnClickListener {

        }

        //拼购订单报表
        view!!.findViewById<LinearLayout>(R.id.lookEvteNiaOrder)?.setOnClickListener {

            // Launches the group-buy report as a separate activity.
            startActivity(Intent(activity, EvteNiaReportFormActivity::class.java))
        }

    }

    /**
     * Runs on every return to visibility, so the figures reload each time the user comes back to
     * this page.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        try {
            //请求用户信息
            requestUserInfo()
            //请求拼购用户信息
            requestUserGroup()
            //刷新用户缓存数据
            UserDataCache.getSingle().refreshData(activity)
            // setUserData runs 10 ms later and reads whatever the cache holds then. It does not
            // wait for either network request.
            mHandler.sendEmptyMessageDelayed(1, 10)

        } catch (e: Exception) {
            // A failure while starting the requests is only printed; the page keeps its previous
            // values.
            e.printStackTrace()
        }

    }

    /**
     * 请求用户信息
     */
    @SuppressLint("SetTextI18n")
    private fun requestUserInfo() {
        // The body map is empty. The two resource strings and the URL (tk_url plus "api/userinfo")
        // are the only inputs this request gets.
        val map = HashMap<String, String>()
        HttpUtils.post(getString(com.ntsshop.tts.R.string.diy4), getString(com.ntsshop.tts.R.string.diy5),
                getString(com.ntsshop.tts.R.string.tk_url) + "api/userinfo", map, activity(),
                UserInfoBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel) {
                // Leaves early if the view was destroyed before the response arrived.
                if (view == null) return
                // Views are filled only when the result is HttpResultNew with what == 1 and
                // errcode 200. Another errcode shows the server message; any other what is
                // ignored.
                if (model is HttpResultNew) {
                    if (model.what == 1) {
                        if (model.errcode == 200) {
                            if (model.data != null) {
                                val userInfoBean = model.data as UserInfoBean
                                //激活码
                                view!!.findViewById<TextView>(R.id.recommend_code).text = "激活码：" + userInfoBean.recommend_code
                                //账户余额
                                view!!.findViewById<TextView>(R.id.user_balance).text = userInfoBean.balance
                                //今日预估收入
                                view!!.findViewById<TextView>(R.id.today_ygsr).text = "¥ " + MathUtil.reservedDecimal(userInfoBean.today_ygsr.toDouble())
                                //本月预估收入
                                view!!.findViewById<TextView>(R.id.month_ygsr).text = "¥ " + MathUtil.reservedDecimal(userInfoBean.month_ygsr.toDouble())
                                //累计预估收入
                                view!!.findViewById<TextView>(R.id.all_ygsr).text = "¥ " + MathUtil.reservedDecimal(userInfoBean.all_ygsr.toDouble())
                                //升级按钮
                                view!!.findViewById<TextView>(R.id.upgrade_btn).text = userInfoBean.keep_title
                                //is_keep为0时可点击升级，为1时禁用升级按钮
                                if (userInfoBean.is_keep == 0) {
                                    // Each successful response sets the listener again, replacing
                                    // the previous one.
                                    view!!.findViewById<TextView>(R.id.upgrade_btn).isEnabled = true
                                    view!!.findViewById<TextView>(R.id.upgrade_btn).setOnClickListener {
                                        //查看升级方式
                                        startActivity(Intent(activity, UpgradeActivity::class.java))
                                    }

                                } else if (1 == userInfoBean.is_keep) {
                                    // When is_keep is neither 0 nor 1, the button keeps whatever
                                    // enabled state and listener it already had.
                                    view!!.findViewById<TextView>(R.id.upgrade_btn).isEnabled = false
                                }
                                //提现
                                view!!.findViewById<LinearLayout>(R.id.withdraw_layout)?.setOnClickListener {
                                    // with(FgtBindWithdrawalAccount) calls newInstance on that
                                    // class's companion object. The listener captures this
                                    // response's bean, passing balance as is, member_balance as a
                                    // string, and the tag "fy".
                                    start(with(FgtBindWithdrawalAccount) {
                                        newInstance(userInfoBean.balance, userInfoBean.member_balance.toString(), "fy")
                                    })
                                }
                            }
                        } else {
                            // Shows the server message when errcode is not 200.
                            ToastHelper.shortToast(activity(), model.msg)
                        }
                    }

                }
            }
        }, 1, true)
    }

    /**
     *  每日签到
     */
    private fun requestSignDay() {
        // Credentials come from UserDataCache and are sent in the form body under "username" and
        // "password".
        val map = HashMap<String, String>()
        map.put("username", UserDataCache.getSingle().account)
        map.put("password", UserDataCache.getSingle().password)
        // The response is parsed as String and only errmsg is used. It is toasted for success and
        // failure alike.
        HttpRequest.getSingle().post("need3/signday", map, String::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                ToastHelper.shortToast(activity, result.errmsg)
            }
        })
    }

    /**
     * 用户的相关信息
     */
    @SuppressLint("SetTextI18n")
    fun setUserData() {
        // view!! throws if the view is gone. The catch below turns that, and any cache access
        // error, into a printed trace.
        try {
            //设置名称
            val tvUserName = view!!.findViewById<TextView>(R.id.user_name)
            // findViewById returns null when the id is missing from the inflated layout, so each
            // field is set only if its view exists.
            if (tvUserName != null) {
                tvUserName.text = UserDataCache.getSingle().account
            }
            //设置余额
            val tvUserBalance = view!!.findViewById<TextView>(R.id.userBalance)

            if (tvUserBalance != null) {
                // Balance, shopping credit and points all come from the cached userInfo, not from
                // the network response.
                tvUserBalance.text = "余额：${UserDataCache.getSingle().userInfo.balance}"
            }
            //设置购物金
            val tvExchangeBalance = view!!.findViewById<TextView>(R.id.exchangeBalance)
            if (tvExchangeBalance != null) {
                tvExchangeBalance.text = "购物金：${UserDataCache.getSingle().userInfo.exchange_balance}"
            }
            //设置积分
            val tvUserGold = view!!.findViewById<TextView>(R.id.userGold)
            if (tvUserGold != null) {
                tvUserGold.text = "积分：${UserDataCache.getSingle().userInfo.point}"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * 请求拼购用户信息
     */
    @SuppressLint("SetTextI18n")
    private fun requestUserGroup() {
        // Sends the same cached credentials as requestSignDay.
        val map = HashMap<String, String>()
        map.put("username", UserDataCache.getSingle().account)
        map.put("password", UserDataCache.getSingle().password)
        HttpRequest.getSingle().post("syy/usergroup", map, SyyUserGroupBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                // Same guard as in requestUserInfo, against a response arriving after the view is
                // destroyed.
                if (view == null) return
                // Success here is errcode 0, unlike the 200 used by requestUserInfo.
                if (result.errcode == 0) {
                    // The three figures are shown unformatted after "¥". The ?. calls skip any of
                    // these views that are absent from the layout.
                    val syyUserGroupBean = result.data as SyyUserGroupBean
                    //预估收入

                    view!!.findViewById<TextView>(R.id.evteNiaDataOne)?.text = "¥" + syyUserGroupBean.ygsr

                    //累计收入
                    view!!.findViewById<TextView>(R.id.evteNiaDataTwo)?.text = "¥" + syyUserGroupBean.ljsr

                    //可提现金额
                    view!!.findViewById<TextView>(R.id.evteNiaDataThree)?.text = "¥" + syyUserGroupBean.ktxje

                } else {
                    // Any non-zero errcode only shows errmsg; the figures keep their earlier
                    // values.
                    ToastHelper.shortToast(activity(), result.errmsg)
                }
            }


        })
    }
}
