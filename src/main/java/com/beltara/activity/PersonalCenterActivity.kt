/*
 * Shows a personal center screen: a profile header on top of a server-defined list of sections,
 * where each section is a list or grid of buttons. initView inflates the header and binds its
 * views, setListener wires the header taps, and initData builds the section adapter with that
 * header and starts an automatic refresh, so initView has to run before initData. Each refresh
 * sends three requests and refreshes the user cache; the responses fill the header labels and the
 * shared dataList. A handler message then copies cached account values into the header. Each
 * button tap is routed by its click_class string to an activity, a fragment, a web page, a dialog
 * or a request.
 */
package com.beltara.activity

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils

import com.agent.activity.ToAgentActivity
import com.base.BaseActivity
import com.torbedex.activity.BrandActivity
import com.zentalio.activity.ZentaLioActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennetia.activity.ExchangeZonesActivity
import com.bralevo.activity.LinphoneHelper
import com.bralevo.activity.LoginActivity
import com.bralevo.activity.LotteryActivity
import com.bralevo.activity.MyCouponActivity
import com.bralevo.activity.MyShareGroupAcitity
import com.bralavik.activity.FeedBackActivity
import com.bralevo.activity.manager.ManagerStoreLoginActivity
import com.bralevo.data.GlobalData
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.custom.CustomDialog
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.bralevo.lib.util.AppInfoUtil
import com.bralevo.lib.util.EncryptionUtil
import com.bralevo.wongxd.AtyContainer
import com.bralevo.wongxd.me.FgtShare
import com.member.activity.OpenMemberActivity
import com.ntsshop.tts.R
import com.beltara.bean.BtnBean
import com.beltara.bean.MdPersionBean
import com.beltara.bean.UserInfoBean
import com.beltara.fragment.FgtBindWithdrawalAccount
import com.beltara.fragment.FgtIncomeStatement
import com.beltara.utils.UserBalanceHelper
import com.evtenia.activity.EvteNiaActivity
import com.evtenia.activity.EvteNiaReportFormActivity
import com.evtenia.bean.SyyUserGroupBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shake_coupon.AtyShakeCoupon
import com.bralavik.activity.CommodityDetailActivity
import com.bralavik.activity.CommodityGridActivity
import com.bralavik.activity.LimitSaleActivity
import com.bralavik.activity.OrderActivity
import com.utils.FastClickHelper
import com.utils.GlideHelper
import com.utils.IntentHelper
import com.utils.TaoShopHelper
import com.utils.ToastHelper
import com.braratra.activity.WebViewActivity

import me.yokeyword.fragmentation.ISupportFragment

import kotlin.system.exitProcess

/**
 * Overrides initView, setListener, initData and getLayoutResource from BaseActivity. The header
 * views it holds are shared by the network callbacks, the two adapters and mHandler.
 */
class PersonalCenterActivity : BaseActivity() {

    /**
     * Stays null until initAdapter runs. The safe call in requestMdPersion means a response that
     * arrives earlier still fills dataList but does not notify any adapter.
     */
    private var mAdapter: PersonalCenterAdapter? = null
    /**
     * This is the same list instance given to PersonalCenterAdapter. requestMdPersion clears and
     * refills it in place and then notifies the adapter, so assigning a new list here would detach
     * it from the adapter.
     */
    private var dataList = ArrayList<MdPersionBean>()

    override fun initView() {
        // Inflated without a parent because it becomes the adapter header in initAdapter. Every
        // findView below therefore searches this header, not the activity layout.
        headerView = LayoutInflater.from(mBaseActivity()).inflate(R.layout.header_personal_center, null)
        headImage = findView(headerView, R.id.headImage)
        userName = findView(headerView, R.id.userName)
        recommendCodeText = findView(headerView, R.id.recommendCodeText)
        copyRecommendCode = findView(headerView, R.id.copyRecommendCode)

        userBalance = findView(headerView, R.id.userBalance)
        exchangeBalance = findView(headerView, R.id.exchangeBalance)
        userGold = findView(headerView, R.id.userGold)
        gradeText = findView(headerView, R.id.gradeText)

        withdrawBalance = findView(headerView, R.id.withdrawBalance)
        withdrawLayout = findView(headerView, R.id.withdrawLayout)
        viewReportLayout = findView(headerView, R.id.viewReportLayout)

        predictDataOne = findView(headerView, R.id.predictDataOne)
        predictDataTwo = findView(headerView, R.id.predictDataTwo)
        predictDataThree = findView(headerView, R.id.predictDataThree)

        lookEvteNiaOrder = findView(headerView, R.id.lookEvteNiaOrder)
        evteNiaDataOne = findView(headerView, R.id.evteNiaDataOne)
        evteNiaDataTwo = findView(headerView, R.id.evteNiaDataTwo)
        evteNiaDataThree = findView(headerView, R.id.evteNiaDataThree)

        merchantEntryImage = findView(headerView, R.id.merchantEntryImage)
        // The outer list uses a span of 1, so it is a single column of section rows, and each row
        // builds its own inner grid in PersonalCenterAdapter.convert.
        val recyclerView = findViewById<RecyclerView>(com.ntsshop.taobaoke.R.id.recyclerView)
        recyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
    }

    /**
     * Only the header views whose action is fixed get listeners here. gradeText and withdrawLayout
     * get theirs in requestUserInfo, because they depend on values from that response.
     */
    override fun setListener() {
        headImage?.setOnClickListener {
            startActivity(Intent(mBaseActivity(), PersonalDataActivity::class.java))
        }

        copyRecommendCode?.setOnClickListener {
            // Removes the label prefix that requestUserInfo puts in front of the code, so only the
            // code itself goes to the clipboard.
            val recommendCode = recommendCodeText?.text.toString().replace("激活码：", "")
            if (recommendCode.isBlank()) {
                ToastHelper.shortToast(mBaseActivity(), "未能获取到推荐码")
                return@setOnClickListener
            }
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.text = recommendCode
            ToastHelper.shortToast(mBaseActivity(), "复制成功")
        }

        // The fragment opens through start, which hands it to AtyContainer and does not place it
        // inside this activity.
        viewReportLayout?.setOnClickListener {
            start(FgtIncomeStatement())
        }

        lookEvteNiaOrder?.setOnClickListener {
            startActivity(Intent(mBaseActivity(), EvteNiaReportFormActivity::class.java))
        }

        merchantEntryImage?.setOnClickListener {
            startActivity(Intent(mBaseActivity(), MerchantEntryActivity::class.java))
        }
    }

    override fun initData() {
        initAdapter()
        initRefresh()
    }

    /**
     * Used by both the header taps and the section buttons to open a fragment, with this activity
     * passed as the host to AtyContainer.startFgt.
     */
    fun start(toFragment : ISupportFragment) {
        AtyContainer.startFgt(mBaseActivity(), toFragment)
    }

    /**
     * Needs headerView from initView. dataList is still empty at this point, so only the header
     * shows until requestMdPersion fills the list.
     */
    private fun initAdapter() {
        mAdapter = PersonalCenterAdapter(dataList)
        mAdapter?.addHeaderView(headerView)
        val recyclerView = findViewById<RecyclerView>(com.ntsshop.taobaoke.R.id.recyclerView)
        recyclerView?.adapter = mAdapter
    }

    /**
     * Load-more is turned off, so the refresh listener only fires on a pull-down or on the
     * autoRefresh call made at startup.
     */
    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(com.ntsshop.taobaoke.R.id.refreshLayout)?.autoRefresh()
        findViewById<SmartRefreshLayout>(com.ntsshop.taobaoke.R.id.refreshLayout)?.setEnableLoadMore(false)
        // The three requests run independently. Only requestMdPersion's response calls
        // finishRefresh, so the spinner stops when the section list answers, whatever the other
        // two requests return.
        findViewById<SmartRefreshLayout>(com.ntsshop.taobaoke.R.id.refreshLayout)?.setOnRefreshListener {
            requestUserInfo()
            requestMdPersion()
            requestUserGroup()
            // setUserData does not wait for this cache refresh. The message sent 10 ms later shows
            // whatever the cache holds at that moment.
            UserDataCache.getSingle().refreshData(mBaseActivity())
            mHandler.sendEmptyMessageDelayed(1, 10)
        }
    }

    /**
     * Every header view is assigned once in initView and used only through safe calls, so a view
     * that is still null is skipped rather than set.
     */
    private var userName: TextView? = null
    private var recommendCodeText: TextView? = null
    private var copyRecommendCode: TextView? = null
    private var headerView: View? = null
    private var headImage: ImageView? = null
    private var userBalance: TextView? = null
    private var exchangeBalance: TextView? = null
    private var userGold: TextView? = null
    private var merchantEntryImage: ImageView? = null

    internal var gradeText: TextView? = null
    internal var withdrawBalance: TextView? = null
    internal var withdrawLayout: LinearLayout? = null
    internal var predictDataOne: TextView? = null
    internal var predictDataTwo: TextView? = null
    internal var predictDataThree: TextView? = null
    private var viewReportLayout: LinearLayout? = null

    private var lookEvteNiaOrder: LinearLayout? = null
    private var evteNiaDataOne: TextView? = null
    private var evteNiaDataTwo: TextView? = null
    private var evteNiaDataThree: TextView? = null

    /**
     * Sends the cached account and password, then shows the server's errmsg whether the sign-in
     * succeeded or failed. Only the "signday" button calls it.
     */
    fun requestSignDay() {
        val paramMap = HashMap<String, String>()
        paramMap["username"] = UserDataCache.getSingle().account
        paramMap["password"] = UserDataCache.getSingle().password
        HttpRequest.getSingle().post("need3/signday", paramMap, String::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                ToastHelper.shortToast(mBaseActivity(), result.errmsg)
            }
        })
    }

    /**
     * Takes its values from UserDataCache and not from a response. If the cached userInfo is
     * missing, the access throws, the catch prints the error, and any labels not yet written keep
     * their previous text.
     */
    @SuppressLint("SetTextI18n")
    fun setUserData() {
        try{
            userName?.text = UserDataCache.getSingle().account
            userBalance?.text = "余额：" + UserDataCache.getSingle().userInfo.balance
            exchangeBalance?.text = "购物金：" + UserDataCache.getSingle().userInfo.exchange_balance
            userGold?.text = "积分：" + UserDataCache.getSingle().userInfo.point
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Sends an empty parameter map. Only responses with what equal to 1, the same value passed
     * after the listener, are handled; anything else is ignored without a message.
     */
    @SuppressLint("SetTextI18n")
    private fun requestUserInfo() {
        val paramMap = HashMap<String, String>()
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/userinfo", paramMap, mBaseActivity(), UserInfoBean::class.java, object : INetListenner<IBaseModel> {
            @SuppressLint("SetTextI18n")
            override fun onResult(model: IBaseModel?) {
                if (model is HttpResultNew) {
                    if (model.what == 1) {
                        // 200 is the success code on this HttpUtils path, while requestUserGroup
                        // treats 0 as success. A success with null data returns without changing
                        // any view.
                        if (model.errcode == 200) {
                            if (model.data == null)
                                return
                            val userInfo: UserInfoBean = model.data as UserInfoBean
                            GlideHelper.setRoundPicture(mBaseActivity(), headImage, userInfo.header_img)
                            recommendCodeText?.text = "激活码：" + userInfo.recommend_code
                            gradeText?.text = userInfo.keep_title
                            // is_keep 0 enables the grade label and makes it open UpgradeActivity,
                            // and 1 disables it. Any other value leaves the enabled state and
                            // listener from an earlier refresh as they were.
                            if (userInfo.is_keep == 0) {
                                gradeText?.isEnabled = true
                                gradeText?.setOnClickListener {
                                    startActivity(Intent(mBaseActivity(), UpgradeActivity::class.java))
                                }
                            } else if (1 == userInfo.is_keep) {
                                gradeText?.isEnabled = false
                            }
                            withdrawBalance?.text = userInfo.balance

                            // The listener is replaced on every successful response, so the
                            // fragment receives the balances from the latest response. Before the
                            // first success, tapping this layout does nothing.
                            withdrawLayout?.setOnClickListener {
                                start(FgtBindWithdrawalAccount.newInstance(userInfo.balance, userInfo.member_balance.toString(), "fy"))
                            }

                            // The three predictData labels get the today_, month_ and all_ygsr
                            // values, each with a currency sign in front.
                            predictDataOne?.text = "¥" + userInfo.today_ygsr
                            predictDataTwo?.text = "¥" + userInfo.month_ygsr
                            predictDataThree?.text = "¥" + userInfo.all_ygsr
                        } else {
                            ToastHelper.shortToast(mBaseActivity(), model.msg)
                        }
                    }
                }
            }
        }, 1, true)
    }

    /**
     * Uses the HttpRequest client with the cached account and password. Here errcode 0 means
     * success, and any other code shows errmsg and leaves the three labels unchanged.
     */
    @SuppressLint("SetTextI18n")
    private fun requestUserGroup() {
        val paramMap = HashMap<String, String>()
        paramMap["username"] = UserDataCache.getSingle().account
        paramMap["password"] = UserDataCache.getSingle().password
        HttpRequest.getSingle().post("syy/usergroup", paramMap, SyyUserGroupBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                if (result.errcode == 0) {
                    val syyUserGroupBean = result.data as SyyUserGroupBean
                    evteNiaDataOne?.text = "¥" + syyUserGroupBean.ygsr
                    evteNiaDataTwo?.text = "¥" + syyUserGroupBean.ljsr
                    evteNiaDataThree?.text = "¥" + syyUserGroupBean.ktxje
                } else {
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                }
            }
        })
    }

    /**
     * Supplies the rows of the outer list; each MdPersionBean becomes one section in
     * PersonalCenterAdapter.
     */
    @SuppressLint("SetTextI18n")
    private fun requestMdPersion() {
        val paramMap = HashMap<String, String>()
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/mdpersion", paramMap, mBaseActivity(), MdPersionBean::class.java, object : INetListenner<IBaseModel> {
            @SuppressLint("SetTextI18n")
            override fun onResult(model: IBaseModel?) {
                if (model is HttpResultNew) {
                    if (model.what == 1) {
                        // Called before the errcode check, so the spinner stops on success, on an
                        // error code and on null data alike, as long as what is 1.
                        findViewById<SmartRefreshLayout>(com.ntsshop.taobaoke.R.id.refreshLayout)?.finishRefresh()
                        if (model.errcode == 200) {
                            if (model.data == null)
                                return
                            val sectionList = model.data as ArrayList<MdPersionBean>
                            // Clears the list before the empty check, so an empty section list
                            // from the server removes every row and leaves only the header; a list
                            // of three sections shows exactly three rows.
                            dataList.clear()
                            if (!sectionList.isEmpty()) {
                                dataList.addAll(sectionList)
                            }
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            ToastHelper.shortToast(mBaseActivity(), model.msg)
                        }
                    }
                }
            }
        }, 1, true)
    }

    //两秒内再按一次返回键退出应用
    private var exitTime: Long = 0
    /**
     * The first back press at time T saves T and returns true, which consumes the key. A second
     * press within 2000 ms ends the process. Because exitTime starts at 0, the first press always
     * gets the prompt. The repeat-count check ignores auto-repeat from a held key, and any other
     * key goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if ((event.keyCode == KeyEvent.KEYCODE_BACK) && (event.action == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastHelper.shortToast(mBaseActivity(), "再按一次退出")
                exitTime = System.currentTimeMillis()
                return true
            } else {
                finish()
                // Ends the whole process after finish, so any other activities and background work
                // stop with it.
                exitProcess(0)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Replaced on each call to cancellationUserDialog; both click lambdas dismiss whatever
     * instance the field holds at that time.
     */
    private var cancellationUserDialog : CustomDialog?  = null
    /**
     * Opened by the "cancellation" button. Confirm closes the dialog and then sends the
     * cancellation request; cancel only closes it.
     */
    fun cancellationUserDialog(context : Context){
        cancellationUserDialog = CustomDialog(context,R.layout.dialog_cancellation_user)
        cancellationUserDialog!!.setGravity(Gravity.CENTER)
        cancellationUserDialog!!.show()
        cancellationUserDialog!!.setOnItemClickListener(R.id.cancellationUserConfirm,View.OnClickListener {
            cancellationUserDialog!!.dismiss()
            requestCancellationUser()
        })

        cancellationUserDialog!!.setOnItemClickListener(R.id.cancellationUserCancel,View.OnClickListener {
            cancellationUserDialog!!.dismiss()
        })
    }

    /**
     * Logs out only when errcode is 0. The server's errmsg is shown in both cases.
     */
    private fun requestCancellationUser(){
        val paramMap = HashMap<String, String>()
        paramMap["username"] = UserDataCache.getSingle().account
        paramMap["password"] = UserDataCache.getSingle().password
        HttpRequest.getSingle().post("need6/CancellationUser", paramMap, String::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                if (result.errcode == 0) {
                    loginOut()
                }
                ToastHelper.shortToast(mBaseActivity(), result.errmsg)
            }
        })
    }

    //退出登录
    private fun loginOut() {
        // Clears the user cache, the preferences and the web view cache before opening the login
        // screen, and only then sets bindWechart to false.
        LinphoneHelper.exit()
        UserDataCache.getSingle().clearAll()
        PreferenceUtils.clearPref(mBaseActivity())
        WebViewActivity.clearWebViewCache()
        val intent = Intent(mBaseActivity(), LoginActivity::class.java)
        UserDataCache.getSingle().bindWechart = false
        // CLEAR_TASK together with NEW_TASK makes LoginActivity the only activity in a fresh task,
        // so back cannot return to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    /**
     * The "view" branch always fills either tag or cid and passes an empty string for the other.
     */
    fun toCommodityGrid( title : String, tag : String, cid : String){
        val intent = Intent(mBaseActivity(), CommodityGridActivity::class.java)
        intent.putExtra("title", title)
        intent.putExtra("tag", tag)
        intent.putExtra("cid", cid)
        startActivity(intent)
    }

    fun toCommodityDetail(itemId : String){
        val intent = Intent(mBaseActivity(), CommodityDetailActivity::class.java)
        intent.putExtra("item_id", itemId)
        startActivity(intent)
    }

    /**
     * Handler() binds to the looper of the thread that creates the activity, so setUserData runs
     * on that thread. Only what 1 is handled; other messages are ignored.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    try{
                        setUserData()
                    }catch (e : Exception){
                        e.printStackTrace()
                    }
                }
            }
        }
    }


    /**
     * An inner class so the click code can reach recommendCodeText, start, startActivity and the
     * request methods. Each row shows one MdPersionBean: its title and a nested list of its
     * buttons.
     */
    inner class PersonalCenterAdapter(data: List<MdPersionBean>?):BaseQuickAdapter<MdPersionBean,BaseViewHolder>(R.layout.item_personal_center,data){

        override fun convert(helper: BaseViewHolder, item: MdPersionBean?) {
            helper.setText(R.id.titleText, item?.linelabel)
            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
            // linemode sets both the span count and, through PersonalCenterItemAdapter, the cell
            // style. A value of 1 gives a one-column list of line cells, and 4 gives four columns
            // of grid cells.
            recyclerView?.layoutManager = GridLayoutManager(mContext, item?.linemode!!)

            // Rows with no buttons get no item adapter or click listener here.
            if (!item.btn.isEmpty()) {
                val btn = item.btn
                val line = item.linemode!!
                val personalCenterItemAdapter = PersonalCenterItemAdapter(btn, line)
                recyclerView?.adapter = personalCenterItemAdapter
                recyclerView?.isFocusable = false
                // position indexes item.btn, the same list given to the item adapter, so it always
                // points to the tapped button.
                personalCenterItemAdapter.setOnItemClickListener { _, _, position ->

                    if (!FastClickHelper.isFastClick(mBaseActivity())) {
                        // Any exception in a branch is printed and swallowed. For example,
                        // click_param "itemdetail" with no '#' splits into one element, cid[1]
                        // throws, and the tap does nothing.
                        try {
                            val title = item.btn[position].btn_label
                            val click_class = item.btn[position].click_class
                            val click_url = item.btn[position].click_url
                            val click_param = item.btn[position].click_param
                            // A click_class that matches no branch does nothing.
                            when (click_class) {
                                //分享
                                "shareuser", "share" -> {
                                    // The share code is read back from the header label, so it
                                    // reflects whatever requestUserInfo last wrote there.
                                    val recommendCode = recommendCodeText?.text.toString().replace("激活码：", "")
                                    start(FgtShare.newInstance(recommendCode))
                                }
                                //商家入驻
                                "shopin" -> {
                                    startActivity(Intent(mBaseActivity(), MerchantEntryActivity::class.java))
                                }
                                //升级VIP
                                "vip" -> {
                                    startActivity(Intent(mBaseActivity(), OpenMemberActivity::class.java))
                                }
                                //申请代理
                                "applyagent" -> {
                                    startActivity(Intent(mBaseActivity(), ToAgentActivity::class.java))
                                }

                                //团小二登录
                                "agentlogin" -> {
                                    startActivity(Intent(mBaseActivity(), ManagerStoreLoginActivity::class.java))
                                }
                                //余额充值
                                "vippay" -> {
                                    startActivity(Intent(mBaseActivity(), UpgradeActivity::class.java))
                                }
                                //运营策略  邻信服务号
                                "laxin" -> {
                                    // The token comes from preferences and defaults to an empty
                                    // string when none is stored.
                                    val url = getString(R.string.tk_url) + "laxin/sync?appid=" + getString(R.string.diy4) + "&token=" + PreferenceUtils.getPrefString(mBaseActivity, "token", "")
                                    TaoShopHelper.openWebView(mBaseActivity(), "", url)
                                }
                                //我的团队
                                "myteam" -> {
                                    startActivity(Intent(mBaseActivity(), MyShareGroupAcitity::class.java))
                                }
                                //用户协议
                                "useragreement" -> {
                                    TaoShopHelper.openWebView(mBaseActivity(), "", getString(R.string.home_url) + "wap/rule/aid/" + getString(R.string.packageid) + "/type/login")
                                }
                                //我的收藏
                                "mycollection" -> {
                                    startActivity(Intent(mBaseActivity(), MyCollectionActivity::class.java))
                                }
                                //隐私保护政策
                                "privacyprotocol" -> {
                                    TaoShopHelper.openWebView(mBaseActivity(), "", getString(R.string.home_url) + "wap/rule/aid/" + getString(R.string.packageid) + "/type/private")
                                }
                                //设置
                                "set" -> {
                                    startActivity(Intent(mBaseActivity(), SetActivity::class.java))
                                }
                                //意见反馈
                                "feed" -> {
                                    startActivity(Intent(mBaseActivity(), FeedBackActivity::class.java))
                                }
                                //服务电话
                                "servicephone" -> {
                                    // Reads the phone number from the cached userInfo. If that is
                                    // missing, the call throws and the surrounding try swallows
                                    // it.
                                    IntentHelper.systemCall(mBaseActivity(), UserDataCache.getSingle().userInfo.app.hotcall)
                                }
                                //平台公告
                                "systemurl" -> {
                                    TaoShopHelper.openSystemWebView(mBaseActivity(), click_url)
                                }
                                //优惠券
                                "mycoupon" -> {
                                    startActivity(Intent(mBaseActivity(), MyCouponActivity::class.java))
                                }
                                //直通车
                                "view" -> {
                                    // click_param has the form "prefix#value" and only the part
                                    // after the first '#' is used. "itemlist_class#12" opens a
                                    // grid with cid 12, "itemdetail#889" opens item 889, and
                                    // "itemlist_tag#hot" opens a grid with tag hot. Any other
                                    // prefix does nothing.
                                    if (click_param?.startsWith("itemlist_class")!!) {
                                        val cid = click_param.split("#")
                                        toCommodityGrid(title, "", cid[1])
                                    } else if (click_param.startsWith("itemdetail")) {
                                        val itemId = click_param.split("#")
                                        toCommodityDetail(itemId[1])
                                    } else if (click_param.startsWith("itemlist_tag")) {
                                        val tag = click_param.split("#")
                                        toCommodityGrid(title, tag[1], "")
                                    }
                                }
                                // 集合页
                                "url", "webview" -> {
                                    TaoShopHelper.openWebView(mBaseActivity(), title, click_url)
                                }
                                //社区精选
                                "communityselection" -> {
                                    startActivity(Intent(mBaseActivity(), ZentaLioActivity::class.java))
                                }
                                //品牌
                                "brand" -> {
                                    startActivity(Intent(mBaseActivity(), BrandActivity::class.java))
                                }
                                //充值记录
                                "balancepay" -> {
                                    TaoShopHelper.openWebView(mBaseActivity(), "", UserDataCache.getSingle().userInfo.app.client_pay_url)
                                }
                                //我的订单
                                "myorder", "tborder" -> {
                                    // One branch handles both classes. "tborder" opens an external
                                    // app URI through TaoShopHelper, and "myorder" opens
                                    // OrderActivity.
                                    if (click_class == "tborder") {
                                        TaoShopHelper.openTaoBaoApp(mBaseActivity(), "", "taobao://h5.m.taobao.com/mlapp/olist.html")
                                    } else {
                                        startActivity(Intent(mBaseActivity(), OrderActivity::class.java))
                                    }
                                }
                                //品牌学院
                                "zentalio" -> {
                                    val url = getString(R.string.tk_url) + "mdschools/index.html?app_id=" + getString(R.string.diy4)
                                    TaoShopHelper.openWebView(mBaseActivity(), "", url)
                                }
                                //抽奖
                                "lottery" -> {
                                    startActivity(Intent(mBaseActivity(), LotteryActivity::class.java))
                                }
                                //余额查询
                                "balancequery" -> {
                                    UserBalanceHelper.balanceDialog(mBaseActivity())
                                }
                                //团购 社群 拼买代理
                                "groupbuy" -> {
                                    startActivity(Intent(mBaseActivity(), EvteNiaActivity::class.java))
                                }

                                //抖券
                                "douquan" -> {
                                    AtyShakeCoupon.start(mBaseActivity(), "show")
                                }
                                //兑购馆
                                "exchange" -> {
                                    startActivity(Intent(mBaseActivity(), ExchangeZonesActivity::class.java))
                                }
                                //限时抢购
                                "rushbuy" -> {
                                    startActivity(Intent(mBaseActivity(), LimitSaleActivity::class.java))
                                }

                                //浏览记录
                                "browselog" -> {
                                    startActivity(Intent(mBaseActivity(), BrowseRecordActivity::class.java))
                                }

                                //注销用户
                                "cancellation" -> {
                                    cancellationUserDialog(mBaseActivity())
                                }

                                //新版跳转webview 用户中心
                                "usercenter" -> {
                                    // The sign is the MD5 of "packageId,account,main_manager_key".
                                    // For package p1 and account u2, the hashed text is "p1,u2,"
                                    // followed by the key.
                                    val tokens = EncryptionUtil.md5Encode(AppInfoUtil.getInstance().packageId + "," + UserDataCache.getSingle().account + "," + AppInfoUtil.getInstance().main_manager_key)
                                    // The path puts the package id, the account and that sign into
                                    // the user center URL opened in the web view.
                                    val userCenterUrl = GlobalData.getInstance().appInfoUtil.hostUrl + "/sync/personInfo/aid/" + AppInfoUtil.getInstance().packageId + "/username/" + UserDataCache.getSingle().account + "/sign/" + tokens
                                    TaoShopHelper.openWebView(mBaseActivity(), "", userCenterUrl)
                                }
                                //签到
                                "signday"->{
                                    requestSignDay()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * A nested class, not inner, so it has no access to the activity. line is fixed for each
     * instance and chooses between the two cell layouts inside one item view.
     */
    class PersonalCenterItemAdapter(data: List<BtnBean>?, val line: Int) : BaseQuickAdapter<BtnBean, BaseViewHolder>(R.layout.item_personal_center_item, data) {

        @SuppressLint("CheckResult")
        override fun convert(helper: BaseViewHolder, item: BtnBean?) {

            val lineLayout = helper.getView<LinearLayout>(R.id.lineLayout)
            val gridLayout = helper.getView<LinearLayout>(R.id.gridLayout)

            // Each branch sets both visibilities, so a recycled holder never shows both layouts;
            // it also sets the image and label only in the visible layout.
            if (1 == line) {
                lineLayout?.visibility = View.VISIBLE
                gridLayout?.visibility = View.GONE
                GlideHelper.loadImage(mContext, helper.getView<ImageView>(R.id.lineImageView), item?.btn_img)
                helper.setText(R.id.lineTitleText, item?.btn_label)
            } else {
                lineLayout?.visibility = View.GONE
                gridLayout?.visibility = View.VISIBLE
                GlideHelper.loadImage(mContext, helper.getView<ImageView>(R.id.gridImageView), item?.btn_img)
                helper.setText(R.id.gridTitleText, item?.btn_label)
            }
        }

    }

    /**
     * This layout must contain refreshLayout and recyclerView, which the code looks up through the
     * other package's R class.
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_personal_center
    }

}
