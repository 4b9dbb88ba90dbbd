/*
 * Lists the community posts of one class in a one-column pull-to-refresh list, ten posts per page.
 * transmitData has to run before initView, because initView reads the class id and child classes
 * it stored. When children exist, initView shows one tab per child and loads the first one. Tab
 * selection, pull-down and the first automatic refresh all go through refresh(), which restarts at
 * page 1, while pull-up asks for the next page. Answers fill the shared dataList that the adapter
 * shows, and an answer is applied only while its class is still the chosen one.
 */
package com.zentalio.fragment

import android.support.design.widget.TabLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.base.BaseFragment
import com.ntsshop.tts.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.ToastHelper
import com.zentalio.adapter.CommunityAdapter
import com.zentalio.bean.ClassListBean
import com.zentalio.bean.CommunityBean

/**
 * 社区精选: the posts of one class ("id"). A class with child classes ("child") shows them as tabs
 * and lists the posts of the chosen child.
 */
class CommunitysFragment : BaseFragment() {
    private var mAdapter: CommunityAdapter? = null
    private var dataList = ArrayList<CommunityBean>()
    private var childList = ArrayList<ClassListBean>()
    /**
     * Class id handed in by transmitData. classId is the id actually requested, and it becomes a
     * child's id when children exist.
     */
    private var getId = ""
    private var classId = ""
    /**
     * Page asked for by the next request. It starts at 1, and refresh sets it back to 1.
     */
    private var pageIndex = 1
    /**
     * Blocks a second pull-up while a next-page request is out. It is set back to true when an
     * answer for the chosen class arrives.
     */
    private var isLoadMore = true

    override fun transmitData(map: Map<*, *>?) {
        map?.let {
            // A missing "id" key turns into the text "null" here, not into a null value.
            getId = it["id"].toString()
            (it["child"] as? List<*>)?.let { child -> childList.addAll(child.filterIsInstance<ClassListBean>()) }
        }
    }

    override fun getLayout() = R.layout.fragment_communitys

    override fun initView() {
        findView<RecyclerView>(R.id.communityRecycler)?.layoutManager = GridLayoutManager(mContext, 1)
        classId = getId
        if (childList.isNotEmpty()) {
            val childTabLayout = findView<TabLayout>(R.id.childTabLayout)
            childTabLayout?.visibility = View.VISIBLE
            for (child in childList) {
                childTabLayout?.addTab(childTabLayout.newTab().setText(child.name))
            }
            // The first load uses the first child, matching the first tab added above.
            classId = childList[0].id
        }
    }

    override fun setListener() {
        findView<TabLayout>(R.id.childTabLayout)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Switching tabs drops the shown posts and loads the chosen child from page 1.
                classId = childList[tab!!.position].id
                refresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun initData() {
        mAdapter = CommunityAdapter(dataList)
        findView<RecyclerView>(R.id.communityRecycler)?.adapter = mAdapter
        val refreshLayout = findView<SmartRefreshLayout>(R.id.communityRefresh)
        refreshLayout?.setEnableLoadMore(true)
        refreshLayout?.setOnRefreshListener {
            refresh()
        }
        refreshLayout?.setOnLoadMoreListener {
            if (isLoadMore) {
                // For example, after page 1 a pull-up asks for page 2 and appends its posts.
                // Further pull-ups do nothing until that answer returns.
                pageIndex++
                isLoadMore = false
                requestCommunityList(classId)
            }
        }
        refreshLayout?.autoRefresh()
    }

    private fun refresh() {
        pageIndex = 1
        // The list is emptied and the adapter told at once, so no row stays on screen for data
        // that dataList no longer holds while page 1 loads.
        dataList.clear()
        mAdapter?.notifyDataSetChanged()
        requestCommunityList(classId)
    }

    private fun requestCommunityList(cid: String) {
        val params = HashMap<String, String>()
        params["cid"] = cid
        params["page"] = pageIndex.toString()
        params["pagesize"] = "10"
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "community/list", params
                , mContext, CommunityBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                // an answer for a class no longer chosen is dropped
                if (model !is HttpResultNew || model.what != 1 || cid != classId) {
                    return
                }
                isLoadMore = true
                // Both spinners are stopped, whichever gesture started the request.
                findView<SmartRefreshLayout>(R.id.communityRefresh)?.finishRefresh()
                findView<SmartRefreshLayout>(R.id.communityRefresh)?.finishLoadMore()
                // Code 200 appends the page. Any other code shows the server's message and keeps
                // the rows already listed.
                if (model.errcode == 200) {
                    @Suppress("UNCHECKED_CAST")
                    dataList.addAll(model.data as List<CommunityBean>)
                    mAdapter?.notifyDataSetChanged()
                } else {
                    ToastHelper.shortToast(mContext, model.msg)
                }
            }
        }, 1, true)
    }
}
