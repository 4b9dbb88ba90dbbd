/*
 * Shows a report screen with two tabs, each backed by its own EvteNiaReportFormFragment in a
 * ViewPager, plus a header of three money amounts fetched from the server. The tabs and fragments
 * are built in initTabLayout from initView, the back and withdrawal buttons are wired in
 * setListener, and initData sets the title and fires the request. The tab titles, title beans and
 * fragment list are kept index-aligned so the adapter can pair each title with its page.
 */
package com.evtenia.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.base.BaseActivity
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.bralevo.activity.WithdrawalActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.ntsshop.taobaoke.R
import com.evtenia.bean.SyyUserGroupBean
import com.evtenia.fragment.EvteNiaReportFormFragment
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.utils.ColorHelper
import com.utils.ToastHelper
import java.util.ArrayList
import java.util.HashMap

/**
 * 完整报表 activity
 */
class EvteNiaReportFormActivity : BaseActivity() {

    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null
    /**
     * Default header text, replaced in initData only when the launching intent carries a non-empty
     * "title" extra.
     */
    private var getTitle = "拼购报表"

    /**
     * Rebuilt from titles on each initTabLayout call; position i here matches position i in
     * fragmentsList.
     */
    private var titleDataList: ArrayList<CommonTabLayoutTitleBean> = arrayListOf()
    private val fragmentsList: ArrayList<Fragment> = arrayListOf()

    /**
     * Source of both the tab labels and the "name" value each fragment receives, so their order
     * fixes the page order.
     */
    private val titles = arrayOf("已结算", "未结算")

    override fun initView() {
        findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE

        initTabLayout()
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.withdrawalBtn)?.setOnClickListener {
            startActivity(Intent(mBaseActivity(), WithdrawalActivity::class.java))
        }
    }

    override fun initData() {
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title")
        }

        findViewById<TextView>(R.id.centerText)?.text = getTitle

        //请求数据
        requestUserGroup()
    }

    /**
     * Clears both lists before refilling them, so calling this again does not add duplicate tabs
     * or pages.
     */
    private fun initTabLayout() {
        titleDataList.clear()
        for (i in titles.indices) {
            val title = CommonTabLayoutTitleBean()
            title.titleName = titles[i]
            titleDataList.add(title)
        }

        fragmentsList.clear()
        //创建fragment
        for (i in titleDataList.indices) {
            val evteNiaReportFormFragment = EvteNiaReportFormFragment()

            val mapData: MutableMap<String, String> = HashMap()
            mapData["name"] = titleDataList[i].titleName
            // Each fragment gets a map whose "name" key is its tab title, e.g. the second fragment
            // receives name = 未结算.
            evteNiaReportFormFragment.transmitData(mapData)

            fragmentsList.add(evteNiaReportFormFragment)
        }

        // Scrollable mode is used only above five tabs; with the two titles here the size is 2, so
        // the fixed mode is chosen.
        if (titleDataList.size > 5) {
            findViewById<QMUITabSegment>(R.id.tabLayout)
                    ?.setMode(QMUITabSegment.MODE_SCROLLABLE)
        } else {
            findViewById<QMUITabSegment>(R.id.tabLayout)
                    ?.setMode(QMUITabSegment.MODE_FIXED)
        }

        findViewById<QMUITabSegment>(R.id.tabLayout)
                ?.setHasIndicator(true)
        findViewById<QMUITabSegment>(R.id.tabLayout)
                ?.setIndicatorWidthAdjustContent(true)

        findViewById<QMUITabSegment>(R.id.tabLayout)
                ?.setDefaultNormalColor(ColorHelper.getColor(mBaseActivity(), com.ntsshop.tts.R.color.gray_6))
        findViewById<QMUITabSegment>(R.id.tabLayout)
                ?.setDefaultSelectedColor(ColorHelper.getColor(mBaseActivity(), com.bralevo.lib.R.color.main_color))

        // Runs after the mode, indicator and colours are set and before the pager is attached to
        // the tab segment.
        findViewById<QMUITabSegment>(R.id.tabLayout)?.reset()

        // The adapter gets the same title and fragment lists filled above, so they must be
        // complete before this point.
        commonTabLayoutAdapter = CommonTabLayoutAdapter(supportFragmentManager, titleDataList, fragmentsList)

        // A limit of 1 keeps the page on each side of the current one alive, so with two tabs both
        // fragments stay created.
        findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = 1
        findViewById<ViewPager>(R.id.viewPager)?.adapter = commonTabLayoutAdapter
        findViewById<QMUITabSegment>(R.id.tabLayout)
                ?.setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<ViewPager>(R.id.viewPager)?.currentItem = 0
        commonTabLayoutAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    private fun requestUserGroup() { //获取数据
        // The cached account and password are sent as the "username" and "password" form fields.
        val mapUserGroup: MutableMap<String, String> = HashMap()
        mapUserGroup["username"] = UserDataCache.getSingle().account
        mapUserGroup["password"] = UserDataCache.getSingle().password

        HttpRequest.getSingle().post("syy/usergroup", mapUserGroup
                , SyyUserGroupBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                // An errcode of 0 is treated as success; any other code only shows the server's
                // errmsg in a short toast and leaves the header untouched.
                if (result.errcode == 0) {
                    // The data is cast to SyyUserGroupBean, the same class passed to post for
                    // parsing the response.
                    val syyUserGroupBean = result.data as SyyUserGroupBean

                    // Each amount is shown with a ¥ prefix, e.g. a field holding 12.50 is
                    // displayed as ¥12.50.
                    findViewById<TextView>(R.id.evteNiaDataOne)?.text = "¥" + syyUserGroupBean.ygsr
                    findViewById<TextView>(R.id.evteNiaDataTwo)?.text = "¥" + syyUserGroupBean.ljsr
                    findViewById<TextView>(R.id.evteNiaDataThree)?.text = "¥" + syyUserGroupBean.ktxje
                } else {
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                }
            }
        })
    }

    override fun getLayoutResource(): Int {
        return com.ntsshop.tts.R.layout.activity_pin_buy_report_form
    }
}
