/*
 * Shows one brand's header and a paged list of its items. The brand id arrives as the "brand_id"
 * intent extra, and initData attaches the adapter before starting the refresh layout. Each refresh
 * clears the shared dataList and sends two posts: one fills the brand logo, name and labels, and
 * one fetches page 1 of items. Each load-more fetches the next page and appends it. The adapter is
 * built over dataList itself, so the items callback appends to that list and then notifies the
 * adapter. Tapping an item opens CommodityDetailActivity with that item's item_id.
 */
package com.torbedex.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.base.BaseActivity
import com.torbedex.adapter.BrandMoreAdapter
import com.torbedex.bean.BrandItemsBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ntsshop.tts.R
import com.bralavik.activity.CommodityDetailActivity
import com.bralavik.bean.ItemBean
import com.bralavik.bean.ItemsBean
import com.bralavik.view.ObservableScrollView
import com.bralavik.view.ScrollViewListener

import kotlinx.android.synthetic.main.activity_brand_more.*

import java.util.ArrayList

class BrandMoreActivity : BaseActivity() {
    override fun getLayoutResource(): Int = R.layout.activity_brand_more

    private var mAdapter: BrandMoreAdapter? = null
    /**
     * Filled in initData from the "brand_id" extra and left unchanged when that extra is missing
     * or empty.
     */
    private var getBrandId = ""

    /**
     * The adapter holds this same list, so clearing or appending here changes what it shows once
     * it is notified.
     */
    private var dataList = arrayListOf<ItemBean>()
    /**
     * Refresh resets this to 1 and each load-more adds one before requesting; a failed load-more
     * takes it back.
     */
    private var pageIndex = 1//当前页
    /**
     * Lets only one load-more request run at a time: it is cleared when a page is requested and
     * set again when that request returns an HttpResultNew.
     */
    private var isLoadMore = true//是否可以加载

    override fun initView() {
        // A span count of 1 gives a single-column grid with one item per row.
        recyclerView?.layoutManager = GridLayoutManager( mBaseActivity as Context, 1) //适配方式 ,1:一行一个~2:一行两个~3:一行三个
    }

    override fun setListener() {
        //返回
        backLayout?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        //滑动监听
        scrollView.setScrollViewListener(object : ScrollViewListener {
            override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
                // Once the vertical scroll passes 600 px the title bar takes the main color; up to
                // that point it stays transparent.
                if (y > 600) {
                    titleLayout.setBackgroundColor(ContextCompat.getColor(mBaseActivity(),com.bralevo.lib.R.color.main_color))
                } else {
                    titleLayout.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        })
    }

    override fun initData() {
        //上一个页面带过来的数据
        if(!TextUtils.isEmpty(intent.getStringExtra("brand_id"))){
            getBrandId = intent.getStringExtra("brand_id")
        }

        // The adapter is attached over dataList before any request can append to it.
        initAdapter()
        initRefresh()
    }

    private fun initRefresh() {
        refreshLayout?.autoRefresh()//第一次进入触发自动刷新
        refreshLayout?.setEnableLoadMore(true)//是否启用上拉加载功能
        //刷新监听
        refreshLayout?.setOnRefreshListener({
            // Clearing and notifying before the requests start the list again from page 1, so new
            // results are not appended after stale ones.
            pageIndex = 1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            requestBrandItem(getBrandId)
            requestItems(getBrandId)
        })
        //加载监听
        refreshLayout?.setOnLoadMoreListener({
            //单次上拉加载数据
            if(isLoadMore){
                pageIndex++
                requestItems(getBrandId)
                // Later pulls are ignored until the items callback sets this back to true.
                isLoadMore = false
            }
        })
    }

    private fun initAdapter() {
        //适配器
        mAdapter = BrandMoreAdapter(dataList)
        recyclerView?.adapter = mAdapter
        //item监听
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                //跳转商品详情
                val intent = Intent(mBaseActivity as Context,CommodityDetailActivity::class.java)
                // Position indexes dataList directly, which matches the rows because the adapter
                // holds this same list.
                intent.putExtra("item_id",dataList[position].item_id)
                startActivity(intent)
            }
        })
    }

    /**
     * 牌子详情
     */
    private fun requestBrandItem(brandId:String) {
        val hashMap: HashMap<String, String> = HashMap()
        hashMap["brand_id"] = brandId

        // Posts brand_id alone to tk_url + "api/branditem" and parses the reply as BrandItemsBean.
        HttpUtils.post(this.getString(R.string.diy4),
                this.getString(R.string.diy5),
                this.getString(R.string.tk_url) + "api/branditem", hashMap, mBaseActivity as Context, BrandItemsBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                if (model is HttpResultNew) {
                    // The header is filled only when what is 1 and errcode is 200; any other
                    // result leaves it as it was.
                    if (model.what == 1 && model.errcode == 200) {
                        var mData = model.data as BrandItemsBean
                        //图片
                        Glide.with(mBaseActivity())
                                .load(mData.brand_logo)
                                .into(brandLogoImageogo)
                        //品牌名称
                        brandNameText?.text = mData.brand_name
                        //品牌简介
                        simpleLabelText?.text = mData.simple_label
                        //品牌介绍
                        labelText?.text = mData.label
                    }
                }
            }

        }, 1, true)
    }

    /**
     * 品牌列表
     */
    private fun requestItems(brand_id:String) {
        val hashMap: HashMap<String, String> = HashMap()
        hashMap["brand_id"] = brand_id//品牌id
        hashMap["q"] = ""//搜索
        hashMap["sort_field"] = ""//排序字段
        hashMap["sort_direction"] = ""//排序顺序
        hashMap["cid"] = ""//商品分类
        hashMap["tag"] = ""
        // Page size is fixed at 10, so with pageIndex 3 the request asks for page 3 of size 10.
        hashMap["page"] = pageIndex.toString()
        hashMap["pagesize"] = 10.toString()

        HttpUtils.post(this.getString(R.string.diy4),
                this.getString(R.string.diy5),
                this.getString(R.string.tk_url) + "api/items", hashMap, mBaseActivity as Context, ItemsBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                if (model is HttpResultNew) {
                    // Any HttpResultNew reply, whether it succeeded or failed, reopens load-more
                    // and stops both spinners.
                    isLoadMore = true
                    //finish刷新和加载状态
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    //获取数据
                    if (model.what == 1 && model.errcode == 200) {
                        val mData = model.data as ItemsBean
                        val data = mData.item as ArrayList<ItemBean>
                        // An empty page adds nothing, but the adapter is still notified, which
                        // also redraws the list after a refresh has cleared it.
                        if (!data.isEmpty()) {//刷新加载 ing
                            dataList.addAll(data)
                        }
                        mAdapter?.notifyDataSetChanged()
                    } else if (pageIndex > 1) {
                        // Example: a load-more raised pageIndex to 4 and failed, so it drops back
                        // to 3 and the next pull asks for 4 again; at page 1 it is not lowered.
                        pageIndex--
                    }
                }
            }

        }, 1, true)
    }
}
