/*
 * Shows the order list under four status tabs. Each tab has its own fragment, and that fragment is
 * given its tab title under the key "name". initView builds the tab segment and the pager.
 * initData sets the header from the optional "title" extra, and the back button closes the screen.
 */
package com.evtenia.activity

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.base.BaseActivity
import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.ntsshop.taobaoke.R
import com.evtenia.fragment.EvteNiaOrderFragment
import com.qmuiteam.qmui.widget.QMUITabSegment
import com.utils.ColorHelper

/**
 *拼购订单
 */

class EvteNiaOrderActivity:BaseActivity() {

    private var commonTabLayoutAdapter: CommonTabLayoutAdapter?=null//TabLayout的适配器
    /**
     * This is the default header text. initData replaces it only when the intent's "title" extra
     * is non-empty.
     */
    private var getTitle: String = "拼购订单"//传递过来的值

    private var titleDataList: ArrayList<CommonTabLayoutTitleBean> = ArrayList()//TabLayout的标题列表
    private val fragmentsList: ArrayList<Fragment> = ArrayList()//TabLayout的Fragment列表
    /**
     * The array order fixes the tab order. Each label is also handed to its fragment as "name".
     */
    private val titles = arrayOf("全部", "待付款", "待收货", "已完成")


    override fun initView() {

        findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE

        initTabLayout()
    }

    override fun setListener() {

        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
    }

    override fun initData() {
        //接收传递过来的值
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title")
        }
        findViewById<TextView>(R.id.centerText)?.text = getTitle

    }

    //初始化TabLayout
    private fun initTabLayout() {

        // Both lists are cleared before they are filled, so a second call rebuilds the tabs
        // instead of doubling them.
        titleDataList.clear()
        for (i in 0 until titles.size) {
            titleDataList.add(CommonTabLayoutTitleBean().apply { titleName = titles[i] })
        }
        fragmentsList.clear()
        for (i in 0 until titleDataList.size) {
            // Fragments are built at the same index as their titles, so tab i and page i line up
            // in the adapter. For example, index 1 gets the name "待付款".
            fragmentsList.add(EvteNiaOrderFragment().apply { transmitData(mutableMapOf("name" to titleDataList[i].titleName)) })
        }
        // With four titles this takes the fixed branch. Scrollable mode is used only above five
        // tabs.
        if (titleDataList.size > 5) {
            findViewById<QMUITabSegment>(R.id.tabLayout)?.setMode(QMUITabSegment.MODE_SCROLLABLE)
        } else {
            findViewById<QMUITabSegment>(R.id.tabLayout)?.setMode(QMUITabSegment.MODE_FIXED)
        }
        findViewById<QMUITabSegment>(R.id.tabLayout)?.setHasIndicator(true)
        findViewById<QMUITabSegment>(R.id.tabLayout)?.setIndicatorWidthAdjustContent(true)
        findViewById<QMUITabSegment>(R.id.tabLayout)?.setDefaultNormalColor(ColorHelper.getColor(mBaseActivity(), com.ntsshop.tts.R.color.gray_6))
        findViewById<QMUITabSegment>(R.id.tabLayout)?.setDefaultSelectedColor(ColorHelper.getColor(mBaseActivity(), com.bralevo.lib.R.color.main_color))
        findViewById<QMUITabSegment>(R.id.tabLayout)?.reset()
        commonTabLayoutAdapter = CommonTabLayoutAdapter(supportFragmentManager, titleDataList, fragmentsList)
        // The pager keeps one page on each side of the current one alive, so a neighbouring
        // fragment is not rebuilt on every swipe.
        findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = 1
        findViewById<ViewPager>(R.id.viewPager)?.adapter = commonTabLayoutAdapter
        // This runs after the pager has its adapter, so the tab segment can follow the pager's
        // pages.
        findViewById<QMUITabSegment>(R.id.tabLayout)?.setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        // The screen opens on the first tab, "全部".
        findViewById<ViewPager>(R.id.viewPager)?.currentItem = 0
        commonTabLayoutAdapter?.notifyDataSetChanged()
    }

    override fun getLayoutResource(): Int = com.ntsshop.tts.R.layout.activity_pin_buy_order
}
