/*
 * Sets up a three-tab pager, with each titled tab bound by index to one page: FgtShakeCoupon,
 * CommunityFragment and ZentaLioWebFragment. On lazy init it also makes the back layout pop this
 * fragment, then opens on the middle tab. A tab listener added afterwards refreshes the coupon
 * page each time its tab is selected.
 */
package com.zentalio.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment

import com.base.adapter.CommonTabLayoutAdapter
import com.base.bean.CommonTabLayoutTitleBean
import com.bralevo.wongxd.FgtTemp
import com.ntsshop.tts.R
import com.shake_coupon.FgtShakeCoupon

import kotlinx.android.synthetic.main.activity_business_school.*

class ZentaLioFragment : FgtTemp() {
    private var tabLayoutAdapter: CommonTabLayoutAdapter? = null
    private var titleList: ArrayList<CommonTabLayoutTitleBean> = ArrayList()
    private var fragmentList: ArrayList<Fragment> = ArrayList()

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        backLayout?.setOnClickListener {
            pop()
        }
        addTabLayoutData()
    }

    /**
     * 设计栏目
     */
    private fun addTabLayoutData() {
        titleList.clear()
        // Titles pair by index with fragmentList below, so their order and count must match the
        // three fragments.
        val titles = arrayOf(
                "抖券"
                , "社区精选"
                , "商学院"
        )
        for (i in titles.indices) {
            val bean = CommonTabLayoutTitleBean()
            bean.titleName = titles[i]
            titleList.add(bean)
        }
        fragmentList.clear()
        //抖券页面
        val shakeCouponFragment = FgtShakeCoupon()
        fragmentList.add(shakeCouponFragment)
        //社区精选
        val communityFragment = CommunityFragment()
        fragmentList.add(communityFragment)
        //商学院
        val zentaLioWebFragment = ZentaLioWebFragment()
        fragmentList.add(zentaLioWebFragment)
        //适配数据
        tabLayoutAdapter = CommonTabLayoutAdapter(childFragmentManager, titleList, fragmentList)
        // offscreenPageLimit 1 keeps one page on each side of the current one alive.
        view_pager?.offscreenPageLimit = 1
        view_pager?.adapter = tabLayoutAdapter
        //关联标题和菜单
        tab_layout?.setupWithViewPager(view_pager)
        // Index 1 opens on the community tab. The listener is added only after this, so this first
        // selection does not reach it.
        view_pager?.currentItem = 1
        tabLayoutAdapter?.notifyDataSetChanged()

        tab_layout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                try {
                    // Only position 0, the coupon tab, acts. Any exception from startAutoRefresh
                    // is printed, and the tab switch goes on.
                    if (tab?.position == 0) {
                        shakeCouponFragment.startAutoRefresh()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun layoutRes(): Int {
        return R.layout.activity_business_school
    }

}
