/*
 * Loads the group-buy categories from "syy/class" with the cached account credentials, then builds
 * one EvteNiaFragment per category in a tab segment bound to a ViewPager. initData sets the title
 * and starts the request. The callback fills dataList, derives titleDataList from it and then
 * calls initTabLayout, which reads titleDataList, so the titles must be built first. Any error
 * code is shown as a toast instead.
 */
package com.evtenia.activity

import android.content.Intent
import android.support.v4.app.Fragment
import android.text.TextUtils
import com.base.BaseActivity
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.ntsshop.tts.R
import com.evtenia.bean.SyyClassBean
import com.evtenia.fragment.EvteNiaFragment
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.utils.ColorHelper
import com.utils.StatusBarUtil
import com.utils.ToastHelper
import kotlinx.android.synthetic.main.activity_pin_buy.*

/**
 * desc   : 拼购Activity
 */
class EvteNiaActivity: BaseActivity() {
    /** 標題文本 */
    private var getTitle = "歪歪拼购"

    /** 標題集合 */
    private var titleDataList = ArrayList<CommonTabLayoutTitleBean>()

    /** 适配器 */
    private var commonTabLayoutAdapter: CommonTabLayoutAdapter? = null

    /** fragment集合 */
    private val fragmentsList = ArrayList<Fragment>()

    /** 分類集合 */
    private var dataList = ArrayList<SyyClassBean>()

    override fun initView() {
        /** 透明状态栏 */
        StatusBarUtil.setTransparentForWindow(this)
    }

    override fun setListener() {
        /** 返回 */
        backLayout?.setOnClickListener { finish() }

        /** 訂單 */
        orderLayout?.setOnClickListener { startActivity(Intent(mBaseActivity(), EvteNiaOrderActivity::class.java)) }
    }

    override fun initData() {
        /** 標題 */
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title")
        }
        centerText?.text = getTitle
        /** 獲取拼購分類 */
        requestSyyClass()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_pin_buy
    }

    /**
     * 獲取拼購分類
     */
    private fun requestSyyClass() {
        val paramsMap = HashMap<String, String>()
        paramsMap["username"] = UserDataCache.getSingle().account
        paramsMap["password"] = UserDataCache.getSingle().password
        HttpRequest.getSingle().post("syy/class", paramsMap, SyyClassBean::class.java, object: HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                // An errcode of 0 means success. Any other value skips tab building and toasts
                // errmsg.
                if (0 == result.errcode) {
                    /** 數據 */
                    val data = result.data as ArrayList<SyyClassBean>
                    if (data.isNotEmpty()) {
                        // Results are appended to dataList, which is never cleared in this class,
                        // so a second successful call would add the categories again.
                        dataList.addAll(data)
                    }
                    // With no categories, the method returns before any tabs or fragments are
                    // built.
                    if (dataList.isNullOrEmpty()) {
                        return
                    }
                    /** 加載數據 */
                    titleDataList.clear()
                    // Each category becomes one title bean, with its id converted to a string for
                    // the fragment's parameter.
                    for (i in 0 until dataList.size) {
                        val commonTabLayoutTitleBean = CommonTabLayoutTitleBean()
                        commonTabLayoutTitleBean.id = dataList[i].id.toString()
                        commonTabLayoutTitleBean.titleName = dataList[i].name
                        titleDataList.add(commonTabLayoutTitleBean)
                    }
                    /** 初始化 */
                    initTabLayout()
                } else {
                    /** 顯示錯誤 */
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                }
            }
        })
    }

    /**
     * 初始化 TabLayout
     */
    private fun initTabLayout() {
        fragmentsList.clear()
        for (i in 0 until titleDataList.size) {
            /** 拼購fragment */
            val evteNiaFragment = EvteNiaFragment()
            val paramsMap = HashMap<String, String>()
            // Each fragment gets its category id as "cid", so it can load the items of that tab
            // only.
            paramsMap["cid"] = titleDataList[i].id
            evteNiaFragment.transmitData(paramsMap)
            fragmentsList.add(evteNiaFragment)
        }
        /** TabLayout模式 */
        if (titleDataList.size > 5) {
            tabLayout?.setMode(QMUITabSegment.MODE_SCROLLABLE)
        } else {
            tabLayout?.setMode(QMUITabSegment.MODE_FIXED)
        }
        tabLayout?.setHasIndicator(true)
        tabLayout?.setIndicatorWidthAdjustContent(true)
        tabLayout?.setDefaultNormalColor(ColorHelper.getColor(mBaseActivity(), R.color.gray_6))
        tabLayout?.setDefaultSelectedColor(ColorHelper.getColor(mBaseActivity(), com.bralevo.lib.R.color.main_color))
        tabLayout?.reset()
        /** 适配器 */
        commonTabLayoutAdapter = CommonTabLayoutAdapter(supportFragmentManager, titleDataList, fragmentsList)
        // Keeps one page on each side of the current page alive.
        viewPager?.offscreenPageLimit = 1
        viewPager?.adapter = commonTabLayoutAdapter
        // Binding happens after the adapter is set, so the tabs can take their titles and count
        // from it.
        tabLayout?.setupWithViewPager(viewPager)
        viewPager?.currentItem = 0
        commonTabLayoutAdapter?.notifyDataSetChanged()
    }
}
