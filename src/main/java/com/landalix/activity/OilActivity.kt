/*
 * Shows a fuel screen whose two pages depend on the server: requestHome posts to the jyk/home
 * path, and a successful reply fills fragmentsList with an OilItemFragment and a WebViewFragment
 * pointed at the returned reserve_url. MyPagerAdapter serves that list to the ViewPager, and both
 * the two text tabs and the pager's page-change listener route through setTabPos, which keeps tab
 * styling and the current page in step. A tap on oilOrderLayout opens OilOrderActivity.
 */
package com.landalix.activity

import android.content.Intent
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.base.BaseActivity
import com.ntsshop.taobaoke.R
import com.landalix.bean.HomeBean
import com.landalix.fragment.OilItemFragment
import com.utils.ToastHelper
import com.braratra.fragment.WebViewFragment

class OilActivity:BaseActivity() {
    companion object {
        /**
         * Holds the most recently initialised instance. It is set in initView and cleared when that
         * instance is destroyed, so it is null before and after.
         */
        var oilActivity:OilActivity?=null
    }
    /**
     * Created only after a successful home request, so it stays null and setTabPos skips the
     * notify call until then.
     */
    private var pagerAdapter:MyPagerAdapter?=null
    /**
     * Pages in tab order: index 0 is the OilItemFragment and index 1 the web page; MyPagerAdapter
     * reads this list directly.
     */
    private val fragmentsList=ArrayList<Fragment>()
    /**
     * Holds the last successful reply's reserve_url, which is passed to the WebViewFragment under
     * the "url" key.
     */
    private var backupChannelUrl=""
    override fun initView() {
        oilActivity=this@OilActivity
    }

    override fun setListener() {
        val oilOrderLayout=findViewById<LinearLayout>(R.id.oilOrderLayout)
        oilOrderLayout?.setOnClickListener {
            startActivity(Intent(mBaseActivity(),OilOrderActivity::class.java))
        }
    }

    override fun initData() {
        requestHome()
    }

    private fun requestHome(){
        val map=HashMap<String,String>()
        // Posts an empty parameter map to tk_url plus "jyk/home", expecting a HomeBean body.
        HttpUtils.post(getString(com.ntsshop.tts.R.string.diy4), getString(com.ntsshop.tts.R.string.diy5), getString(com.ntsshop.tts.R.string.tk_url)+"jyk/home", map, mBaseActivity(), HomeBean::class.java, object :INetListenner<IBaseModel>{
            override fun onResult(model: IBaseModel?) {
                // Only an HttpResultNew with what == 1 is handled: errcode 200 builds the pages,
                // any other errcode shows msg as a toast and in infoText, and a 200 with null data
                // changes nothing.
                if(model is HttpResultNew){
                    if(model.what==1){
                        if(model.errcode==200){
                            if(model.data!=null){
                                val data=model.data as HomeBean
                                findViewById<TextView>(R.id.infoText)?.visibility=View.GONE
                                findViewById<LinearLayout>(R.id.infoLayout)?.visibility=View.VISIBLE
                                backupChannelUrl=data.reserve_url
                                // Cleared first so that a repeated successful reply leaves exactly
                                // two pages rather than appending more.
                                fragmentsList.clear()
                                val itemFragment=OilItemFragment()
                                fragmentsList.add(itemFragment)
                                val webViewFragment=WebViewFragment()
                                val map=HashMap<String, String>()
                                map["url"]=backupChannelUrl
                                webViewFragment.transmitData(map)
                                fragmentsList.add(webViewFragment)
                                // The adapter is bound only after both fragments are in the list,
                                // since getCount reads its size.
                                pagerAdapter= MyPagerAdapter(supportFragmentManager)
                                findViewById<ViewPager>(R.id.viewPager)?.adapter=pagerAdapter
                                // Tab click listeners and the page listener are wired only here,
                                // after the adapter, so the tabs do nothing before the first
                                // successful reply.
                                initTabLayoutState()
                                initViewPager()
                            }
                        }else{
                            ToastHelper.shortToast(mBaseActivity(),model.msg)
                            findViewById<TextView>(R.id.infoText)?.apply {
                                text=model.msg
                                visibility=View.VISIBLE
                            }
                        }
                    }
                }
            }
        },1,true)
    }

    /**
     * Inner so it reads the activity's fragmentsList live; getItem indexes that list by position.
     */
    inner class MyPagerAdapter(fm:FragmentManager):FragmentPagerAdapter(fm){
        override fun getCount(): Int {
            return fragmentsList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentsList[position]
        }

    }

    private fun initTabLayoutState(){
        findViewById<TextView>(R.id.defaultPathLayout)?.setOnClickListener {
            setTabPos(0)
        }
        findViewById<TextView>(R.id.backupPathLayout)?.setOnClickListener {
            setTabPos(1)
        }
    }

    /**
     * Any pos other than 0 is treated as the second tab. Setting currentItem can fire
     * onPageSelected, which calls back here with the same pos and just reapplies the same state.
     */
    private fun setTabPos(pos:Int){
        if(pos==0){
            findViewById<TextView>(R.id.defaultPathLayout)?.setBackgroundResource(com.ntsshop.tts.R.drawable.bg_tab_add_oil)
            findViewById<TextView>(R.id.defaultPathLayout)?.setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.backupPathLayout)?.setBackgroundResource(com.ntsshop.tts.R.drawable.bg_tab_add_oil_white)
            findViewById<TextView>(R.id.backupPathLayout)?.setTextColor(Color.BLACK)
            findViewById<ViewPager>(R.id.viewPager)?.currentItem=0
            pagerAdapter?.notifyDataSetChanged()
        }else{
            findViewById<TextView>(R.id.defaultPathLayout)?.setBackgroundResource(com.ntsshop.tts.R.drawable.bg_tab_add_oil_white)
            findViewById<TextView>(R.id.defaultPathLayout)?.setTextColor(Color.BLACK)
            findViewById<TextView>(R.id.backupPathLayout)?.setBackgroundResource(com.ntsshop.tts.R.drawable.bg_tab_add_oil)
            findViewById<TextView>(R.id.backupPathLayout)?.setTextColor(Color.WHITE)
            findViewById<ViewPager>(R.id.viewPager)?.currentItem=1
            pagerAdapter?.notifyDataSetChanged()
        }
    }

    private fun initViewPager(){
        findViewById<ViewPager>(R.id.viewPager)?.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                    setTabPos(position)
            }
        })
        // Starts on page 0 and styles the tabs directly, because the pager fires no page-change
        // event when it is already on that page.
        findViewById<ViewPager>(R.id.viewPager)?.currentItem=0
        setTabPos(0)
    }

    override fun getLayoutResource(): Int {
        return com.ntsshop.tts.R.layout.activity_oil
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only if the field still points to this instance, so a newer OilActivity set in
        // initView keeps its reference when an older one is destroyed.
        if(oilActivity==this) oilActivity=null
    }
}
