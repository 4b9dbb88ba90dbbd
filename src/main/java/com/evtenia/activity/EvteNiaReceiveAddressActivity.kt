/*
 * Lists the user's shipping addresses page by page and lets the user pick, add, edit, set as
 * default or delete one. Pull-to-refresh and load-more both call requestSyyAddressList, which
 * appends each response to dataList. Refresh first resets the page to 1 and empties the list,
 * while load-more moves to the next page. Tapping a row returns its fields as the activity result
 * and closes the screen. The set-default and delete buttons send requests whose success triggers
 * autoRefresh, and returning from the add or edit screen refreshes too. Every request carries the
 * cached account and password.
 */
package com.evtenia.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.ntsshop.taobaoke.R
import com.evtenia.adapter.EvteNiaReceiveAddressAdapter
import com.evtenia.bean.SyyAddressItemBean
import com.evtenia.bean.SyyDelAddressBean
import com.evtenia.bean.SyySetDefAddBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.utils.ProgressDialogHelper
import com.utils.ToastHelper

/**
 *收货地址
 */
class EvteNiaReceiveAddressActivity: BaseActivity() {

    private var mAdapter: EvteNiaReceiveAddressAdapter? = null//适配器
    private var getTitle: String = "收货地址"//传递过来的值

    /**
     * Adapter callbacks use their position to index straight into this list. After any change to
     * the list, the adapter must be told with notifyDataSetChanged.
     */
    private var dataList: ArrayList<SyyAddressItemBean> = ArrayList()
    /**
     * The page number starts at 1. A refresh sets it back to 1, a load-more raises it, and a
     * failed response lowers it.
     */
    private var pageIndex: Int = 1//请求的页码
    /**
     * This is false while a load-more request is pending, so further load-more triggers are
     * ignored until the response arrives. Every response sets it back to true.
     */
    private var isLoadMore = true//刷新只能一次一次滴

    override fun initView() {

        findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE//返回键
        // The text is shown here, but the click listener is attached to rightLayout.
        findViewById<TextView>(R.id.rightText)?.visibility = View.VISIBLE//右键

        // A grid with a span of 1 behaves as a single-column list.
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
    }

    override fun setListener() {

        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        findViewById<LinearLayout>(R.id.rightLayout)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                //添加地址
                startActivity(Intent(this@EvteNiaReceiveAddressActivity, EvteNiaReceiveAddressDetailActivity::class.java).apply {
                    // The "from" extra tells the detail screen its mode: "add" here, or "edit"
                    // together with an "id" from the row buttons.
                    putExtra("from", "add")
                })

            }
        })

    }

    override fun initData() {
        //接收传递过来的值
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title")
        }
        findViewById<TextView>(R.id.centerText)?.text = getTitle
        findViewById<TextView>(R.id.rightText)?.text = "添加地址"

        // The adapter must exist before initRefresh, because the refresh listener notifies
        // mAdapter and autoRefresh starts a load.
        initAdapter()

        initRefresh()
    }

    private fun initAdapter() {

        mAdapter = EvteNiaReceiveAddressAdapter(dataList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter

        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {

                // The selected row's id, name, phone and address are returned as extras, with the
                // id and phone converted by toString.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("addressId", dataList[position].id.toString())
                    putExtra("addressUserName", dataList[position].name)
                    putExtra("addressUserTel", dataList[position].tel.toString())
                    putExtra("addressName", dataList[position].address)
                })
                finish()
            }
        })

        mAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {

                // The three independent checks compare the clicked child view's id. The position
                // picks the matching dataList entry.
                if(view?.id == com.ntsshop.tts.R.id.defaultLayout){
                    requestSetDefAdd(dataList[position].id.toString())
                }
                if(view?.id == com.ntsshop.tts.R.id.editLayout){
                    startActivity(Intent(this@EvteNiaReceiveAddressActivity, EvteNiaReceiveAddressDetailActivity::class.java).apply {
                        putExtra("id", dataList[position].id.toString())
                        putExtra("from", "edit")
                    })
                }
                if(view?.id == com.ntsshop.tts.R.id.delLayout){
                    requestDelAddress(dataList[position].id.toString())
                }

            }
        })
    }

    /**
     * This runs when the user comes back from another activity, such as the detail screen, so
     * added or edited addresses appear.
     */
    override fun onRestart() {
        super.onRestart()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
    }

    private fun initRefresh() {

        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()//第一次进入触发自动刷新
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener(OnRefreshListener {

            // A refresh always restarts at page 1 and empties the list before the request. The
            // response then fills the list from scratch instead of appending to old rows.
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            requestSyyAddressList()

        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnLoadMoreListener {

            // For example, with pageIndex at 1, a load-more sets it to 2 and closes the gate. A
            // second trigger before the response arrives does nothing.
            if (isLoadMore) {
                pageIndex += 1
                isLoadMore = false
                requestSyyAddressList()
            }
        }

    }

    //请求地址列表
    @SuppressLint("SetTextI18n")
    private fun requestSyyAddressList(){

        val params = mutableMapOf<String, String>()
        params["username"] = UserDataCache.getSingle().account
        params["password"] = UserDataCache.getSingle().password
        params["page"] = pageIndex.toString()
        // With 10 rows per page, page 3 asks for rows 21 to 30.
        params["pagesize"] = "10"//每次请求10个
        HttpRequest.getSingle().post("syy/addresslist", params, SyyAddressItemBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {

                // The gate reopens whether or not the request succeeded.
                isLoadMore = true

                // The same method serves both refresh and load-more, so both indicators are
                // stopped on every response.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()

                if (result.errcode == 0) {
                    val dataLists = result.data as ArrayList<SyyAddressItemBean>
                    // An empty page leaves the list as it is, but the adapter is still notified.
                    if (!dataLists.isEmpty()){
                        dataList.addAll(dataLists)
                    }
                    mAdapter?.notifyDataSetChanged()
                } else {
                    // A failed load-more steps back, so the next one asks for the same page.
                    if (pageIndex > 1) pageIndex -= 1
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                }
            }
        })
    }

    //请求设置默认收货地址
    private fun requestSetDefAdd(id:String){

        // The dialog stays up until the response arrives, and the callback cancels it before it
        // checks errcode.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")

        val params = mutableMapOf<String, String>()
        params["username"] = UserDataCache.getSingle().account
        params["password"] = UserDataCache.getSingle().password
        params["id"] = id
        HttpRequest.getSingle().post("syy/setdefadd", params, SyySetDefAddBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {

                ProgressDialogHelper.cancelProgressDialog()

                if (result.errcode == 0) {
                    // On success the list reloads from page 1 through the refresh listener, so the
                    // new default shows. The server message is shown as a toast either way.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
                }
                ToastHelper.shortToast(mBaseActivity(), result.errmsg)
            }
        })

    }

    //请求删除地址
    private fun requestDelAddress(id:String){

        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")

        val params = mutableMapOf<String, String>()
        params["username"] = UserDataCache.getSingle().account
        params["password"] = UserDataCache.getSingle().password
        params["id"] = id
        HttpRequest.getSingle().post("syy/deladdress", params, SyyDelAddressBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {

                ProgressDialogHelper.cancelProgressDialog()

                if (result.errcode == 0) {
                    // On success the list reloads from page 1, so the deleted row drops out. The
                    // server message is shown as a toast either way.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.autoRefresh()
                }
                ToastHelper.shortToast(mBaseActivity(), result.errmsg)
            }
        })

    }

    override fun getLayoutResource(): Int = com.ntsshop.tts.R.layout.activity_pin_buy_receive_address
}
