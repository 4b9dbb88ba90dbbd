/*
 * Two bases for record screens. RecordListActivity sets the list layout, a visible back button and
 * a one-column list, and its post helper sends to tk_url plus a path with diy4 and diy5 as app id
 * and key. GoodsRecordActivity builds on it: each refresh reads the whole list from getPath, and a
 * tap on a row's child view deletes that item at delPath by item_id. It drops the row locally once
 * the server confirms. Subclasses provide initData to fill the screen.
 */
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
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ntsshop.taobaoke.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.utils.ToastHelper

/**
 * 记录列表: the back button and one-column list of beltara_activity_list, and its calls to the server.
 */
abstract class RecordListActivity : BaseActivity() {

    override fun getLayoutResource(): Int {
        return com.ntsshop.tts.R.layout.beltara_activity_list
    }

    override fun initView() {
        findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
        // A GridLayoutManager with one span lays the rows out as a single vertical column.
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            finish()
        }
    }

    /** Posts to tk_url + path; onResult gets the reply when its what is 1. */
    protected fun post(path: String, paramMap: Map<String, *>, cls: Class<*>, onResult: (HttpResultNew) -> Unit) {
        // Passes tag 1 and show=true, so a progress dialog covers the activity until the reply
        // arrives, and the reply comes back on the main thread.
        HttpUtils.post(getString(com.ntsshop.tts.R.string.diy4), getString(com.ntsshop.tts.R.string.diy5), getString(com.ntsshop.tts.R.string.tk_url) + path, paramMap, mBaseActivity(), cls, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                // HttpUtils hands back an HttpResultNew carrying the tag given to it, so this
                // check passes the replies of this helper's own calls.
                if (model is HttpResultNew && model.what == 1) {
                    onResult(model)
                }
            }
        }, 1, true)
    }
}

/**
 * A list of goods read whole from getPath, whose rows' deleteLayout deletes them by item_id at delPath.
 */
abstract class GoodsRecordActivity<T>(private val title: String, private val getPath: String, private val delPath: String, private val cls: Class<T>, private val createAdapter: (List<T>) -> BaseQuickAdapter<T, *>, private val itemId: (T) -> String?) : RecordListActivity() {

    private var mAdapter: BaseQuickAdapter<T, *>? = null
    /**
     * The list the adapter was built on; replies change it in place and then notify the adapter.
     */
    private val dataList = ArrayList<T>()

    override fun initData() {
        findViewById<TextView>(R.id.centerText)?.text = title
        mAdapter = createAdapter(dataList)
        // Any child click in a row deletes that row's item; position is used as an index into
        // dataList.
        mAdapter?.setOnItemChildClickListener { _, _, position ->
            requestDel(dataList[position])
        }
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // The whole list comes in one reply, so load-more is off and each refresh replaces the
        // list.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            requestGet()
        }
        refreshLayout?.autoRefresh()
    }

    private fun requestGet() {
        post(getPath, HashMap<String, String>(), cls) { model ->
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            if (model.errcode == 200) {
                // The list is cleared only on success, so a failed refresh leaves the old rows on
                // screen.
                dataList.clear()
                if (model.data != null) {
                    dataList.addAll(model.data as List<T>)
                }
                mAdapter?.notifyDataSetChanged()
            } else {
                ToastHelper.shortToast(mBaseActivity(), model.msg)
            }
        }
    }

    private fun requestDel(item: T) {
        val paramMap = HashMap<String, String?>()
        paramMap["item_id"] = itemId(item)
        // The reply's data is parsed as String; only errcode and msg are read from it.
        post(delPath, paramMap, String::class.java) { model ->
            if (model.errcode == 200) {
                // Removal is by the item object, not the clicked position: if a refresh has
                // replaced the list meanwhile, no row matches and none is removed.
                dataList.remove(item)
                mAdapter?.notifyDataSetChanged()
            }
            // The server's message is shown whether the delete worked or not.
            ToastHelper.shortToast(mBaseActivity(), model.msg)
        }
    }
}
