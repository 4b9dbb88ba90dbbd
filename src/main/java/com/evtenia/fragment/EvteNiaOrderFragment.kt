/*
 * Shows a paged order list filtered by type, lets the user cancel an order or open its detail, and
 * reloads when a "refresh" message arrives on EventBus. transmitData turns the tab name into the
 * type code that every syy/orderlist request sends, so it must run before the first refresh.
 * Refresh and load-more share pageIndex, isLoadMore and dataList with the callback in
 * requestOrderList. A successful close posts a sticky "refresh" event, which the subscriber turns
 * into autoRefresh. Registration in initView and removal in onDestroy bound the span in which such
 * events reach this fragment.
 */
package com.evtenia.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.BaseFragment
import com.base.bean.MessageEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.ntsshop.taobaoke.R
import com.evtenia.activity.EvteNiaOrderDetailActivity
import com.evtenia.adapter.EvteNiaOrderAdapter
import com.evtenia.bean.SyyCloseOrderBean
import com.evtenia.bean.SyyOrderListBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.ToastHelper
import java.util.ArrayList
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EvteNiaOrderFragment : BaseFragment() {

    private var mAdapter: EvteNiaOrderAdapter? = null

    /**
     * 订单类型
     * 0待付款
     * 1待收货
     * 2已完成
     * -1全部
     */
    private var getType = ""

    /**
     * The adapter displays this same list. Callbacks append to it and refresh clears it.
     */
    private var dataList = ArrayList<SyyOrderListBean>()
    private var pageIndex = 1
    /**
     * Allows one load-more request at a time and is released in the requestOrderList callback.
     */
    private var isLoadMore = true

    override fun transmitData(map: Map<*, *>?) {
        map?.let {
            try {
                // Maps the tab label to the type code; for example, "待收货" gives "1". Any other
                // label leaves getType empty, and a missing key yields "null", which also matches
                // nothing.
                when (map["name"].toString()) {
                    "全部" -> {
                        getType = "-1"
                    }
                    "已完成" -> {
                        getType = "2"
                    }
                    "待付款" -> {
                        getType = "0"
                    }
                    "待收货" -> {
                        getType = "1"
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getLayout() = com.ntsshop.tts.R.layout.fragment_pin_buy_order

    override fun initView() {
        // Because the subscription is sticky, a "refresh" posted earlier, for example by a cancel
        // in another tab, is delivered as soon as this call registers.
        EventBus.getDefault().register(this)
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(mContext, 1)
    }

    override fun initData() {
        initAdapter()
        initRefresh()
    }

    override fun setListener() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events once the fragment is destroyed. Before that, a missing
        // view makes view!! throw, and the try block in onMessageEvent catches it.
        EventBus.getDefault().unregister(this)
    }

    //接收事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: MessageEvent) {
        // A sticky "refresh" stays posted after delivery, so every order fragment that registers
        // later also reloads once when it registers.
        when (event.message) {
            "refresh" -> {
                try {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun initAdapter() {
        mAdapter = EvteNiaOrderAdapter(dataList)
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        // Tapping the row body opens the order's detail screen by its order_id.
        mAdapter?.setOnItemClickListener { _: BaseQuickAdapter<Any, BaseViewHolder>, _: View, i: Int ->
            val intent = Intent(mContext, EvteNiaOrderDetailActivity::class.java)
            intent.putExtra("order_id", dataList[i].order_id)
            startActivity(intent)
        }
        //取消订单；支付、查看到订单详情
        mAdapter?.setOnItemChildClickListener { _, v, i ->
            if (v.id == com.ntsshop.tts.R.id.cancelOrderLayout) {
                requestCloseOrder(dataList[i].order_id)
            } else {
                startActivity(Intent(mContext, EvteNiaOrderDetailActivity::class.java).putExtra("order_id", dataList[i].order_id))
            }
        }
    }

    /**
     * 关闭订单
     */
    private fun requestCloseOrder(orderId: String) {
        val map = HashMap<String, String>()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        map["order_id"] = orderId
        HttpRequest.getSingle().post("syy/closeorder", map, SyyCloseOrderBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                // The server message is shown on success and on failure alike.
                ToastHelper.shortToast(mContext, result.errmsg)
                if (result.errcode == 0) {
                    // Sticky and global, so every registered order tab reloads, not only this one,
                    // and tabs created later reload when they register.
                    EventBus.getDefault().postSticky(MessageEvent("refresh"))
                }
            }
        })
    }

    /**
     * 初始化刷新
     */
    private fun initRefresh() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
        //刷新
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            // Starts over at page 1 with an empty list, and reads the type from getType on each
            // pull.
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            requestOrderList(getType)
        }
        //加载更多
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {
            if (isLoadMore) {
                // Example: after page 1, this sends page=2 with pagesize 10 and blocks further
                // load-more until the reply arrives.
                pageIndex += 1
                isLoadMore = false
                requestOrderList(getType)
            }
        }
    }

    /**
     * 请求订单列表
     */
    @SuppressLint("SetTextI18n")
    private fun requestOrderList(type: String) {
        val map = HashMap<String, String>()
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        map["page"] = pageIndex.toString()
        map["pagesize"] = "10"
        map["type"] = type
        HttpRequest.getSingle().post("syy/orderlist", map, SyyOrderListBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                // Released before errcode is checked, so a failed page does not leave load-more
                // blocked.
                isLoadMore = true
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
                if (result.errcode == 0) {
                    val bean = result.data as ArrayList<SyyOrderListBean>
                    if (bean.isNotEmpty()) {
                        dataList.addAll(bean)
                    }
                    // Notified even when the page is empty, so a finished refresh shows the
                    // cleared list.
                    mAdapter?.notifyDataSetChanged()
                } else {
                    // A failed load-more steps back, so the next one asks for the same page.
                    if (pageIndex > 1) pageIndex -= 1
                    ToastHelper.shortToast(mContext, result.errmsg)
                }
            }
        })
    }

}
