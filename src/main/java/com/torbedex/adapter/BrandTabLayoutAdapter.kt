package com.torbedex.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.torbedex.bean.BrandClassBean

/**
 * One page per brand category: page i is fragments[i] under the title of classList[i].
 */
class BrandTabLayoutAdapter(fm: FragmentManager, private val classList: List<BrandClassBean>, private val fragments: ArrayList<Fragment>) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = classList[position].name
}
