/*
 * Brand screen with a four-column grid of brand buttons above a tab bar whose pages are
 * BrandFragment instances, one per brand class. initData attaches the button adapter before
 * posting the request, so the adapter exists when the response callback refills btnDataList and
 * notifies it. Each successful response also rebuilds the fragment list and the pager adapter.
 * Tapping a button opens BrandMoreActivity with that entry's brand_id. refreshData is public and
 * reachable through the companion reference, so it can re-run the request.
 */
package com.torbedex.activity

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.base.BaseActivity
import com.torbedex.adapter.BrandBtnAdapter
import com.torbedex.adapter.BrandTabLayoutAdapter
import com.torbedex.bean.BrandBean
import com.torbedex.bean.BrandBtnBean
import com.torbedex.bean.BrandClassBean
import com.torbedex.fragment.BrandFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.taobaoke.R

class BrandActivity : BaseActivity() {

    /**
     * Click positions index into this list, so it is cleared and refilled in place rather than
     * reassigned, keeping it in step with what the adapter shows.
     */
    var btnDataList: MutableList<BrandBtnBean> =ArrayList()

    private var brandBtnAdapter: BrandBtnAdapter? = null

    private var brandTabLayoutAdapter: BrandTabLayoutAdapter? = null
    /**
     * Holds one BrandFragment per brand class, in the same order as the class list given to the
     * tab adapter.
     */
    val fragmentsList = ArrayList<Fragment>()

    override fun initView() {
        // This sets the companion reference; it is null before any instance reaches initView and
        // after that instance is destroyed.
        brandActivity=this
        val btnRecyclerView = findView<RecyclerView>(R.id.btnRecyclerView)
        // Span count 4: for example, ten buttons fill two full rows plus two cells of a third.
        btnRecyclerView?.layoutManager= GridLayoutManager(mBaseActivity,4)
    }

    override fun setListener() {
        findView<LinearLayout>(R.id.backLayout)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun initData() {
        initBrandBtnAdapter()
        refreshData()
    }

    override fun getLayoutResource(): Int {
        return com.ntsshop.tts.R.layout.activity_brand
    }

    private fun initBrandBtnAdapter() {
        brandBtnAdapter=BrandBtnAdapter(btnDataList)
        findView<RecyclerView>(R.id.btnRecyclerView)?.adapter=brandBtnAdapter
        brandBtnAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val intent = Intent(mBaseActivity, BrandMoreActivity::class.java)
                // The position comes from the adapter and indexes btnDataList, which is valid
                // because the list is changed only just before notifyDataSetChanged.
                intent.putExtra("brand_id", btnDataList[position].brand_id)
                startActivity(intent)
            }
        })
    }

    private fun addTabLayoutData(classDataList: List<BrandClassBean>) {
        // Clearing first keeps a refresh from appending a second set of fragments behind the old
        // ones.
        fragmentsList.clear()
        val size = classDataList.size
        for (i in 0 until size) {
            val brandFragment = BrandFragment()
            // Each fragment receives its class id before it is handed to the pager.
            brandFragment.dataTransmission(classDataList[i].cid)
            fragmentsList.add(brandFragment)
        }
        brandTabLayoutAdapter=BrandTabLayoutAdapter(supportFragmentManager, classDataList, fragmentsList)
        // Keeps one page on each side of the current one alive.
        findView<ViewPager>(R.id.viewPager)?.offscreenPageLimit=1
        findView<ViewPager>(R.id.viewPager)?.adapter=brandTabLayoutAdapter
        // Tabs are built from the pager's adapter, so the adapter is assigned before linking.
        findView<TabLayout>(R.id.tabLayout)?.setupWithViewPager(findView<ViewPager>(R.id.viewPager))
        // Every rebuild returns to the first tab.
        findView<ViewPager>(R.id.viewPager)?.setCurrentItem(0)
        brandTabLayoutAdapter?.notifyDataSetChanged()
    }

    fun refreshData() {
        requestBrand()
    }

    private fun requestBrand() {
        val params = HashMap<String, Any>()
        // Posts an empty parameter map to the tk_url base followed by "api/brand" and expects a
        // BrandBean body.
        HttpUtils.post<BrandBean>(getString(com.ntsshop.tts.R.string.diy4), getString(com.ntsshop.tts.R.string.diy5), getString(com.ntsshop.tts.R.string.tk_url) + "api/brand", params, mBaseActivity, BrandBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel) {
                if (model is HttpResultNew) {
                    // Only what == 1 with errcode 200 is handled; any other result leaves the
                    // current buttons and tabs unchanged.
                    if (model.what == 1) {
                        when (model.errcode) {
                            200 -> {
                                val brandBean = model.data as BrandBean
                                btnDataList.clear()
                                if (!brandBean.brand_btn.isEmpty()) {
                                    btnDataList.addAll(brandBean.brand_btn)
                                }
                                brandBtnAdapter?.notifyDataSetChanged()
                                // An empty brand_btn still clears the buttons, but an empty
                                // brand_class keeps the previous tabs and fragments.
                                if (!brandBean.brand_class.isEmpty()) {
                                    addTabLayoutData(brandBean.brand_class)
                                }
                            }

                        }
                    }

                }
            }
        }, 1, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the companion only while it still points to this instance, so a newer
        // BrandActivity's reference survives an older one's destruction.
        if (brandActivity == this) brandActivity = null
    }

    companion object {
        var brandActivity: BrandActivity? = null
    }
}
