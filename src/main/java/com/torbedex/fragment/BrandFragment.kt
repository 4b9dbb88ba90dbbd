/*
 * Shows a one-column, paged list of brands for one category id, filled from the brandlist endpoint
 * ten entries per page. The id arrives through dataTransmission before loading. initData attaches
 * the adapter to dataList and then sets up the refresh layout. Pulling down resets to page 1,
 * pulling up moves to the next page, and both call requestBrandList. Its callback appends results
 * to dataList, stops both indicators and re-enables load-more.
 */
package com.torbedex.fragment

import android.support.v7.widget.GridLayoutManager

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.torbedex.adapter.BrandFragmentAdapter
import com.torbedex.bean.BrandListAllBean
import com.torbedex.bean.BrandListBean
import com.bralevo.fragment.BaseFragment
import com.ntsshop.tts.R

import kotlinx.android.synthetic.main.fragment_brand.*

class BrandFragment : BaseFragment() {
    private var mAdapter: BrandFragmentAdapter? = null
    private var dataList: ArrayList<BrandListBean> = ArrayList()
    private var pageIndex = 1
    // Guards load-more. It is cleared when a page request starts and set again only when an
    // HttpResultNew reply arrives, so extra pulls during a request send no further calls.
    private var isLoadMore = true
    private var getCid: String = ""

    override fun dataTransmission(data: Any?) {
        super.dataTransmission(data)
        // Kotlin's toString on a null value gives the text "null", which would then be sent as the
        // cid.
        getCid = data.toString()
    }

    override fun initView() {
        recyclerView?.layoutManager = GridLayoutManager(context, 1)
    }

    override fun initData() {
        // The adapter is attached before refreshing, so every reply has an adapter to notify.
        initAdapter()
        initRefresh()
    }

    private fun initRefresh() {
        //自动加载数据
        refreshLayout?.autoRefresh()
        /**
         * 设置是否启用上拉加载功能
         */
        refreshLayout?.setEnableLoadMore(true)
        refreshLayout?.setOnRefreshListener {
            // A refresh starts over with page 1 and an emptied list, so the first page replaces
            // the rows instead of adding to them.
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            requestBrandList(getCid)
        }
        refreshLayout?.setOnLoadMoreListener {
            if (isLoadMore) {
                pageIndex++
                requestBrandList(getCid)
                isLoadMore = false
            }
        }
    }

    private fun initAdapter() {
        mAdapter = BrandFragmentAdapter(dataList)
        recyclerView?.adapter = mAdapter
    }


    override fun onActivityFragmentResult(data: String?) {
    }

    override fun getResouceLayoutId(): Int {
        return R.layout.fragment_brand
    }

    private fun requestBrandList(cid: String) {
        val params = HashMap<String, String>()
        params["cid"] = cid
        params["page"] = pageIndex.toString()
        params["pagesize"] = "10"
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/brandlist", params
                , context, BrandListAllBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                if (model is HttpResultNew) {
                    // Runs for any HttpResultNew whatever its what or errcode, so the indicators
                    // stop and load-more is re-enabled even after a failed request.
                    isLoadMore = true
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    if (model.what == 1) {
                        if (model.errcode == 200) {
                            val beans: BrandListAllBean = model.data as BrandListAllBean
                            // Results are appended. If page 2 returns 10 brands after a full page
                            // 1, the list holds 20. An empty page adds nothing but still notifies.
                            if (beans.brand_list.isNotEmpty()) {
                                dataList.addAll(beans.brand_list)
                            }
                            mAdapter?.notifyDataSetChanged()
                        } else if (pageIndex > 1) {
                            // A failed load-more steps back, so the next pull asks for the same page.
                            pageIndex--
                        }
                    }
                }
            }
        }, 1, true)
    }
}
