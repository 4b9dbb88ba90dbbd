package com.beltara.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.base.BaseActivity
import com.beltara.adapter.CommissionRecordAdapter
import com.beltara.bean.MemOrderBean
import com.ntsshop.taobaoke.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.ToastHelper

/**
 * 佣金报表
 */
class CommissionRecordActivity : BaseActivity() {

    private var mAdapter: CommissionRecordAdapter? = null
    private val dataList = ArrayList<MemOrderBean>()
    private var pageIndex = 1
    private var isLoadMore = true

    override fun getLayoutResource(): Int {
        return com.ntsshop.tts.R.layout.beltara_activity_list
    }

    override fun initView() {
        findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            finish()
        }
    }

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
        HttpUtils.post(getString(com.ntsshop.tts.R.string.diy4), getString(com.ntsshop.tts.R.string.diy5), getString(com.ntsshop.tts.R.string.tk_url) + "api/memorder", paramMap, mBaseActivity(), MemOrderBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                if (model is HttpResultNew && model.what == 1) {
                    val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    isLoadMore = true
                    if (model.errcode == 200) {
                        if (model.data != null) {
                            dataList.addAll(model.data as List<MemOrderBean>)
                            mAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        ToastHelper.shortToast(mBaseActivity(), model.msg)
                    }
                }
            }
        }, 1, true)
    }
}
