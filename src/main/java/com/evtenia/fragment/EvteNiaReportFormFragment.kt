/*
 * Lists order-report rows, ten per page, for the type that transmitData chose. initData hands
 * dataList to the adapter and sets up the refresh layout. A refresh starts over at page 1 with an
 * emptied list, and a load-more asks for the next page. Each reply appends its rows, closes both
 * the refresh and load-more indicators, and reopens load-more.
 */
package com.evtenia.fragment

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.base.BaseFragment
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.ntsshop.taobaoke.R
import com.evtenia.adapter.EvteNiaReportFromAdapter
import com.evtenia.bean.SyyOrderReportBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.ToastHelper
import java.util.ArrayList
import java.util.HashMap

/**
 * 拼购报表列表
 */
class EvteNiaReportFormFragment : BaseFragment() {

    private var mAdapter: EvteNiaReportFromAdapter? = null

    /**
     * 结算类型
     * 0未结算
     * 1已结算
     */
    private var getType = ""

    private var dataList = ArrayList<SyyOrderReportBean>()
    private var pageIndex = 1
    private var isLoadMore = true

    /**
     * Only the tab names 已结算 and 未结算 set a type (1 and 0); any other name or a null map leaves it
     * empty, and the empty type is still sent. The adapter gets the value current at initData,
     * while each request reads it afresh.
     */
    override fun transmitData(map: Map<*, *>?) {
        map?.let {
            when (map["name"].toString()) {
                "已结算" -> {
                    getType = "1"
                }
                "未结算" -> {
                    getType = "0"
                }
            }
        }
    }

    override fun getLayout() = com.ntsshop.tts.R.layout.fragment_pin_buy_order

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(mContext, 1)
    }

    override fun initData() {
        mAdapter = EvteNiaReportFromAdapter(dataList, getType)
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        initRefresh()
    }

    override fun setListener() {
    }

    /**
     * 初始化刷新
     */
    private fun initRefresh() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
        //刷新
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            // Emptying first leaves the list blank until page 1 returns, and keeps a refresh from
            // stacking onto older pages.
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            requestOrderReport(getType)
        }
        //加载更多
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {
            // isLoadMore stays false until a reply arrives, so further load-more calls request
            // nothing while one page is pending; a second swipe with page 2 pending does not jump
            // to page 3.
            if (isLoadMore) {
                pageIndex += 1
                isLoadMore = false
                requestOrderReport(getType)
            }
        }
    }

    /**
     * 请求报表列表
     */
    private fun requestOrderReport(type: String) {
        val map = HashMap<String, String>()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        map["page"] = pageIndex.toString()
        map["pagesize"] = "10"
        map["type"] = type
        HttpRequest.getSingle().post("syy/orderreport", map, SyyOrderReportBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                // Runs for success and error alike: both indicators close, whichever one started
                // the request, and view?. lets a reply that comes after the view is gone skip
                // them.
                isLoadMore = true
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                if (result.errcode == 0) {
                    // Appends the page after the rows already shown: page 2 adds rows 11 to 20
                    // behind the first 10.
                    dataList.addAll(result.data as ArrayList<SyyOrderReportBean>)
                    mAdapter?.notifyDataSetChanged()
                } else {
                    ToastHelper.shortToast(mContext, result.errmsg)
                }
            }
        })
    }

}
