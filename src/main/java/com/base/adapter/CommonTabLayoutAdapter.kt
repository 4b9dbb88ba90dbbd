package com.base.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.base.bean.CommonTabLayoutTitleBean

/**
 * Pages of fragments with tab titles. A state adapter: a page that leaves the ViewPager's
 * offscreen range is removed (its fragment destroyed) and added again when it comes back, so a
 * fragment's view-bound registrations cannot pile up.
 */
class CommonTabLayoutAdapter(
        fm: FragmentManager,
        private val titles: ArrayList<CommonTabLayoutTitleBean>,
        private val fragments: ArrayList<Fragment>
) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position].titleName
}
