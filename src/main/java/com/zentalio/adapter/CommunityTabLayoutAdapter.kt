/*
 * Serves one fragment per community class to a view pager and titles page i with the name of
 * titles[i]. The page count comes from fragments alone, so titles needs at least that many
 * entries, paired by index.
 */
package com.zentalio.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.zentalio.bean.ClassListBean

/** The community classes as pages, titled by class name; the shape of CommonTabLayoutAdapter. */
class CommunityTabLayoutAdapter(
        fm: FragmentManager,
        private val titles: ArrayList<ClassListBean>,
        private val fragments: ArrayList<Fragment>
) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position].name
}
