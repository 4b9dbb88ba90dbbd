/*
 * Shows a paged list of upgrade reward records in a single-column grid, requesting ten records per
 * page by POST. Pull-to-refresh resets to page 1 and clears dataList, while load-more advances
 * pageIndex, and both then call requestUpreAward. Its callback appends the returned records to
 * dataList, the list handed to the adapter, and notifies the adapter. isLoadMore stops a second
 * load-more request from starting before a response with what equal to 1 arrives.
 */
package com.beltara.activity

import android.support.v7.widget.GridLayoutManager
import android.widget.Toast

import baselibrary.karision.com.baselibrary.dao.DataDao
import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.base.BaseActivity
import com.ntsshop.tts.R
import com.beltara.adapter.UpgradeAwardAdapter
import com.beltara.bean.UpreAwardBean

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_upgrade_award.*

class UpgradeAwardActivity : BaseActivity(){

    private var mAdapter: UpgradeAwardAdapter?= null
    // Shared by the adapter and the request callback: refresh empties it and each successful page
    // is appended to it.
    private var dataList = ArrayList<UpreAwardBean>()
    private var pageIndex = 1
    // Load-more gate, cleared when a request starts and set again when its response arrives.
    private var isLoadMore = true

    override fun getLayoutResource(): Int {
        return R.layout.activity_upgrade_award
    }

    override fun initView() {
        // A span count of 1 lays the rows out as a single column.
        recycler_view!!.layoutManager = GridLayoutManager(mBaseActivity(), 1)
    }

    override fun setListener() {

        back_layout.setOnClickListener {
            finish()
        }

    }

    override fun initData() {
        centet_title.text  = "升级奖励"
        initAdapter()
        initRefresh()
    }

    private fun initAdapter(){
        mAdapter = UpgradeAwardAdapter(dataList)
        recycler_view.adapter = mAdapter
    }

    private fun initRefresh(){
        refresh_layout.autoRefresh()//第一次进入触发自动刷新
        refresh_layout.setEnableLoadMore(true)//是否启用上拉加载功能
        refresh_layout.setOnRefreshListener {
            // Resetting the page and clearing the list before requesting makes page 1 replace the
            // old rows instead of being appended after them.
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            requestUpreAward()
        }
        refresh_layout.setOnLoadMoreListener {
            // While a page is still loading, further load-more events are ignored, so pageIndex
            // cannot be advanced twice for one response.
            if (isLoadMore){
                pageIndex ++
                isLoadMore = false
                requestUpreAward()
            }
        }
    }

    private fun requestUpreAward(){
        val paramMap: MutableMap<String, Any> = HashMap()
        paramMap["page"] = pageIndex
        paramMap["page_size"] = 10
        HttpUtils.post(getString(R.string.diy4), getString(
                R.string.diy5), DataDao.UP_REWARD, paramMap, mBaseActivity(), UpreAwardBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                if (model is HttpResultNew){
                    if (model.what==1){
                        // Both indicators are stopped and the gate is reopened on any response
                        // with what equal to 1, whether errcode reports success or not.
                        refresh_layout.finishRefresh()
                        refresh_layout.finishLoadMore()
                        isLoadMore = true
                        if (model.errcode==200) {
                            if (model.data!=null){
                                val list = ArrayList<UpreAwardBean>()
                                // model.data is cast without a check to a list of UpreAwardBean
                                // and copied, and an empty page leaves dataList unchanged.
                                list.addAll(model.data as List<UpreAwardBean>)
                                if (list.size>0)dataList.addAll(list)
                                mAdapter?.notifyDataSetChanged()
                            }
                        }else{
                            // Stepping back lets the next load-more ask for the failed page again:
                            // if page 3 fails, pageIndex returns to 2 and the next pull requests
                            // 3.
                            if (pageIndex > 1) pageIndex --
                            Toast.makeText(mBaseActivity(), model.msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }, 1, true)
    }
}
