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
import com.beltara.adapter.BrowseRecordAdapter
import com.beltara.bean.GetBrowseBean
import com.ntsshop.taobaoke.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.ToastHelper

/**
 * 浏览记录
 */
class BrowseRecordActivity : BaseActivity() {

    private var mAdapter: BrowseRecordAdapter? = null
    private val dataList = ArrayList<GetBrowseBean>()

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
        findViewById<TextView>(R.id.centerText)?.text = "浏览记录"
        mAdapter = BrowseRecordAdapter(dataList)
        mAdapter?.setOnItemChildClickListener { _, _, position ->
            requestDelBrowse(dataList[position])
        }
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            requestGetBrowse()
        }
        refreshLayout?.autoRefresh()
    }

    private fun requestGetBrowse() {
        val paramMap = HashMap<String, String>()
        HttpUtils.post(getString(com.ntsshop.tts.R.string.diy4), getString(com.ntsshop.tts.R.string.diy5), getString(com.ntsshop.tts.R.string.tk_url) + "api/getbrowse", paramMap, mBaseActivity(), GetBrowseBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                if (model is HttpResultNew && model.what == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    if (model.errcode == 200) {
                        dataList.clear()
                        if (model.data != null) {
                            dataList.addAll(model.data as List<GetBrowseBean>)
                        }
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        ToastHelper.shortToast(mBaseActivity(), model.msg)
                    }
                }
            }
        }, 1, true)
    }

    private fun requestDelBrowse(item: GetBrowseBean) {
        val paramMap = HashMap<String, String>()
        paramMap["item_id"] = item.item_id
        HttpUtils.post(getString(com.ntsshop.tts.R.string.diy4), getString(com.ntsshop.tts.R.string.diy5), getString(com.ntsshop.tts.R.string.tk_url) + "api/delbrowse", paramMap, mBaseActivity(), String::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                if (model is HttpResultNew && model.what == 1) {
                    if (model.errcode == 200) {
                        dataList.remove(item)
                        mAdapter?.notifyDataSetChanged()
                    }
                    ToastHelper.shortToast(mBaseActivity(), model.msg)
                }
            }
        }, 1, true)
    }
}
