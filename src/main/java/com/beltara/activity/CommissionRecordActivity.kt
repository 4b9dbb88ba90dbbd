/*
 * Pages the user's commission records from api/memorder into RecordListActivity's list, ten per
 * request. A pull-to-refresh resets to page 1 and empties the list before asking. A load-more asks
 * for the next page and appends it. The isLoadMore flag lets only one load-more run until a reply
 * comes back.
 */
package com.beltara.activity

import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.beltara.adapter.CommissionRecordAdapter
import com.beltara.bean.MemOrderBean
import com.ntsshop.taobaoke.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.ToastHelper

/**
 * 佣金报表
 */
class CommissionRecordActivity : RecordListActivity() {

    private var mAdapter: CommissionRecordAdapter? = null
    private val dataList = ArrayList<MemOrderBean>()
    private var pageIndex = 1
    /**
     * Cleared while a load-more request is in flight and set again by any reply, so extra pulls
     * meanwhile neither bump pageIndex nor send a request.
     */
    private var isLoadMore = true

    override fun initData() {
        findViewById<TextView>(R.id.centerText)?.text = "佣金报表"
        mAdapter = CommissionRecordAdapter(dataList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.setEnableLoadMore(true)
        refreshLayout?.setOnRefreshListener {
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            requestMemOrder()
        }
        refreshLayout?.setOnLoadMoreListener {
            if (isLoadMore) {
                // Example: after the first refresh pageIndex is 1, so the first load-more asks for
                // page 2 and the next one for page 3.
                pageIndex++
                isLoadMore = false
                requestMemOrder()
            }
        }
        refreshLayout?.autoRefresh()
    }

    private fun requestMemOrder() {
        val paramMap = HashMap<String, Any>()
        paramMap["page"] = pageIndex
        paramMap["page_size"] = 10
        post("api/memorder", paramMap, MemOrderBean::class.java) { model ->
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            // Both finish calls run on every reply, so whichever indicator is spinning stops even
            // when the request fails.
            isLoadMore = true
            if (model.errcode == 200) {
                if (model.data != null) {
                    // Each page is appended after the rows already shown; a refresh emptied the
                    // list before asking, so page 1 starts the list afresh.
                    dataList.addAll(model.data as List<MemOrderBean>)
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                ToastHelper.shortToast(mBaseActivity(), model.msg)
            }
        }
    }
}
