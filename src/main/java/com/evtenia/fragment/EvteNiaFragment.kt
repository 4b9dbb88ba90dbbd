/*
 * Shows a paged, single-column list of SyyItemsBean for one category id and opens a detail screen
 * on tap. transmitData must store the cid before the first refresh, because every syy/items
 * request sends it. Pull-to-refresh resets to page 1 and empties the shared dataList, and
 * load-more advances pageIndex. Both go through requestSyyItems, whose callback appends results to
 * the list the adapter holds.
 */
package com.evtenia.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.ntsshop.taobaoke.R
import com.evtenia.activity.EvteNiaCommodityDetailActivity
import com.evtenia.adapter.EvteNiaFragmentAdapter
import com.evtenia.bean.SyyItemsBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.ToastHelper
import java.util.ArrayList
import java.util.HashMap

class EvteNiaFragment : BaseFragment() {

    private var mFragmentAdapter: EvteNiaFragmentAdapter? = null

    /**
     * Category id sent as "cid". It stays empty until transmitData runs, and becomes the text
     * "null" if the map has no such key.
     */
    private var getCid = ""

    private var dataList = ArrayList<SyyItemsBean>()
    private var pageIndex = 1
    /**
     * Lets only one load-more request be in flight. It is cleared when a request starts and set
     * again in every callback, success or failure.
     */
    private var isLoadMore = true

    override fun transmitData(map: Map<*, *>?) {
        map?.let {
            try {
                getCid = map["cid"].toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getLayout() = com.ntsshop.tts.R.layout.fragment_pin_buy

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(mContext, 1)
    }

    override fun initData() {
        initAdapter()
        initRefresh()
    }

    override fun setListener() {
    }

    private fun initAdapter() {
        // The adapter is given this same list, so clears and appends on dataList show up after
        // notifyDataSetChanged without passing a new list.
        mFragmentAdapter = EvteNiaFragmentAdapter(dataList)
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mFragmentAdapter
        mFragmentAdapter?.setOnItemClickListener { _: BaseQuickAdapter<Any, BaseViewHolder>, _: View, i: Int ->
            val intent = Intent(mContext, EvteNiaCommodityDetailActivity::class.java)
            // The tapped item's id goes to the detail screen as its "cid" extra.
            intent.putExtra("cid", dataList[i].id)
            startActivity(intent)
        }
    }

    /**
     * 初始化刷新
     */
    private fun initRefresh() {
        // The page-1 request for this automatic refresh comes from the refresh listener registered
        // below.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
        //刷新
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            // Clearing before the request leaves the list empty until page 1 arrives. Notifying at
            // once stops the adapter from binding positions that no longer exist.
            pageIndex = 1
            dataList.clear()
            mFragmentAdapter?.notifyDataSetChanged()
            requestSyyItems(getCid)
        }
        //加载更多
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {
            if (isLoadMore) {
                // Example: with page 2 loaded, this sends page=3, and further pulls are ignored
                // until the callback sets isLoadMore again.
                pageIndex += 1
                isLoadMore = false
                requestSyyItems(getCid)
            }
        }
    }

    /**
     * 请求分类商品列表
     * @param cid String
     */
    @SuppressLint("SetTextI18n")
    private fun requestSyyItems(cid: String) {
        val map = HashMap<String, String>()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        map["page"] = pageIndex.toString()
        map["pagesize"] = "10"
        map["cid"] = cid
        HttpRequest.getSingle().post("syy/items", map, SyyItemsBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                // Released before errcode is checked, so an error reply does not block later
                // load-more attempts.
                isLoadMore = true
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                if (result.errcode == 0) {
                    val bean = result.data as ArrayList<SyyItemsBean>
                    // An empty page changes nothing on screen, while pageIndex stays at the page
                    // just requested.
                    if (bean.isNotEmpty()) {
                        dataList.addAll(bean)
                    }
                    mFragmentAdapter?.notifyDataSetChanged()
                } else {
                    // A failed load-more steps back, so the next one asks for the same page.
                    if (pageIndex > 1) pageIndex -= 1
                    ToastHelper.shortToast(mContext, result.errmsg)
                }
            }
        })
    }

}
