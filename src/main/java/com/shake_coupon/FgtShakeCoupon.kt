/*
 * Shows api/douquan goods ten per page in a pull-to-refresh, single-column list, and opens
 * CommodityDetailActivity with the tapped item's id. onLazyInitView wires everything and starts a
 * refresh. A refresh resets to page 1 and clears the rows, and load-more moves to the next page.
 * requestShakeCoupon appends each returned page to dataList, which the adapter shares.
 */
package com.shake_coupon

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.bralavik.activity.CommodityDetailActivity
import com.bralavik.bean.ItemBean
import com.bralevo.wongxd.FgtTemp
import com.ntsshop.tts.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.ToastHelper

/**
 * 抖券: the shake-coupon goods, refreshed and paged. Without arguments (a tab of ZentaLioFragment)
 * it has no title bar; with type "show" (AtyShakeCoupon) it shows one with a back button.
 */
class FgtShakeCoupon : FgtTemp() {

    companion object {
        fun newInstance(type: String?): FgtShakeCoupon {
            val fgtShakeCoupon = FgtShakeCoupon()
            fgtShakeCoupon.arguments = Bundle().apply { putString("type", type) }
            return fgtShakeCoupon
        }
    }

    private var mAdapter: ShakeCouponAdapter? = null
    private val dataList = ArrayList<ItemBean>()
    /**
     * The page the next request asks for. It starts at 1 and refresh resets it.
     */
    private var pageIndex = 1
    /**
     * Cleared when load-more requests a page and set again when a response with what == 1 arrives,
     * so load-more triggers during a request are ignored.
     */
    private var isLoadMore = true

    override fun layoutRes(): Int = R.layout.fgt_shake_coupon

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Only the "show" type from AtyShakeCoupon reveals the title bar. Tabs with no type leave
        // it as the layout sets it.
        if (arguments().getString("type") == "show") {
            view!!.findViewById<View>(R.id.shakeCouponTitleBar).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.shakeCouponBack).setOnClickListener {
                pop()
            }
        }
        mAdapter = ShakeCouponAdapter(dataList)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.shakeCouponRecycler)
        recyclerView.layoutManager = GridLayoutManager(activity(), 1)
        recyclerView.adapter = mAdapter
        // position indexes dataList directly because the adapter shows that same list.
        mAdapter?.setOnItemClickListener { _, _, position ->
            startActivity(Intent(activity(), CommodityDetailActivity::class.java).putExtra("item_id", dataList[position].item_id))
        }

        val refreshLayout = view!!.findViewById<SmartRefreshLayout>(R.id.shakeCouponRefresh)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener {
            // Resetting the page and clearing the rows first keeps the refreshed first page from
            // being appended after the old items.
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            requestShakeCoupon()
        }
        refreshLayout.setOnLoadMoreListener {
            if (isLoadMore) {
                pageIndex++
                isLoadMore = false
                requestShakeCoupon()
            }
        }
        // This fires the refresh listener above, which loads page 1.
        refreshLayout.autoRefresh()
    }

    /** Loads the list again from its first page (a refresh already running is left to finish). */
    fun startAutoRefresh() {
        view?.findViewById<SmartRefreshLayout>(R.id.shakeCouponRefresh)?.autoRefresh()
    }

    private fun requestShakeCoupon() {
        val params = HashMap<String, String>()
        params["page"] = pageIndex.toString()
        params["pagesize"] = "10"
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/douquan", params
                , activity, ItemBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                // Other results are dropped entirely, so the spinners keep running and isLoadMore
                // stays as it was.
                if (model !is HttpResultNew || model.what != 1) {
                    return
                }
                isLoadMore = true
                // Both spinners are finished, whichever one started the request, before errcode is
                // checked.
                view?.findViewById<SmartRefreshLayout>(R.id.shakeCouponRefresh)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.shakeCouponRefresh)?.finishLoadMore()
                // Only errcode 200 appends the page's items. Any other code toasts the server
                // message and keeps the list.
                if (model.errcode == 200) {
                    @Suppress("UNCHECKED_CAST")
                    dataList.addAll(model.data as List<ItemBean>)
                    mAdapter?.notifyDataSetChanged()
                } else {
                    ToastHelper.shortToast(activity, model.msg)
                }
            }
        }, 1, true)
    }
}
