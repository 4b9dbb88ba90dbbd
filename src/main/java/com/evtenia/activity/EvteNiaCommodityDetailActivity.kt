/*
 * Takes title and cid from the intent, requests the item's detail and fills the banner, prices,
 * texts, group list and HTML description from the reply. The reply is kept in detailBean. The
 * open-group button and a tap on a listed group both read it when building the order screen's
 * extras, so neither does anything before the detail arrives. groupList is the adapter's own list
 * and is refilled in place on each reply.
 */
package com.evtenia.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.base.BaseActivity
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.ntsshop.taobaoke.R
import com.evtenia.adapter.PinListAdapter
import com.evtenia.bean.GroupListBean
import com.evtenia.bean.SyyItemDetailBean
import com.utils.GlideHelper
import com.utils.ProgressDialogHelper
import com.utils.ToastHelper
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader

/**
 * 拼购商品详情：发起拼团，或参与别人的团
 */
class EvteNiaCommodityDetailActivity : BaseActivity() {
    private var getTitle = "商品详情"
    private var getCid = ""
    private var detailBean: SyyItemDetailBean? = null
    private val groupList = ArrayList<GroupListBean>()
    private var pinListAdapter: PinListAdapter? = null

    override fun initView() {
        findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener { finish() }
        //发起拼团
        findViewById<TextView>(R.id.openGroupBtn)?.setOnClickListener { confirmOrder("1", "") }
    }

    override fun initData() {
        // Empty or missing extras keep the defaults: the title 商品详情 and an empty cid, which is
        // still sent as the item id.
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title")
        }
        findViewById<TextView>(R.id.centerText)?.text = getTitle
        if (!TextUtils.isEmpty(intent.getStringExtra("cid"))) {
            getCid = intent.getStringExtra("cid")
        }
        // The adapter gets groupList itself, so a later clear and addAll plus notifyDataSetChanged
        // update it without a new adapter.
        pinListAdapter = PinListAdapter(groupList)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = pinListAdapter
        //参与拼团
        pinListAdapter?.setOnItemClickListener { _, _, i -> confirmOrder("2", groupList[i].group_id.toString()) }
        requestItemDetail(getCid)
    }

    override fun getLayoutResource(): Int = com.ntsshop.tts.R.layout.activity_pin_buy_commodity_detail

    /**
     * 确认订单
     * @param buyType 1发起拼团 2参与拼团
     */
    private fun confirmOrder(buyType: String, groupId: String) {
        // Returns without opening anything until a detail reply has set detailBean.
        val bean = detailBean ?: return
        // buyType 1 sends an empty groupId; buyType 2 sends the tapped group's group_id as text.
        startActivity(Intent(mBaseActivity(), EvteNiaConfirmOrderActivity::class.java).apply {
            putExtra("commodityId", bean.id.toString())
            // The first picture's png, or null when there are no pictures.
            putExtra("commodityImage", bean.pics?.firstOrNull()?.png)
            putExtra("commodityTitle", bean.title)
            putExtra("commodityPrice", bean.group_price)
            putExtra("commodityFreightPrice", bean.freight_price.toString())
            putExtra("groupId", groupId)
            putExtra("buyType", buyType)
        })
    }

    @SuppressLint("SetTextI18n")
    private fun requestItemDetail(id: String) {
        // Dismissed at the top of onBack, for an error code as well as for success.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val params = HashMap<String, String>()
        // The signed-in account and password from UserDataCache go with the request beside the id.
        params["username"] = UserDataCache.getSingle().account
        params["password"] = UserDataCache.getSingle().password
        params["id"] = id
        HttpRequest.getSingle().post("syy/itemdetail", params, SyyItemDetailBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {
                ProgressDialogHelper.cancelProgressDialog()
                if (result.errcode == 0) {
                    val bean = result.data as SyyItemDetailBean
                    detailBean = bean
                    // The loader hands each picture address to GlideHelper; a null pics list
                    // passes null to setImages.
                    findViewById<Banner>(R.id.banner)?.setImageLoader(object : ImageLoader() {
                        override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
                            GlideHelper.loadImage(context, imageView, path)
                        }
                    })?.setImages(bean.pics?.map { it.png })?.start()
                    findViewById<TextView>(R.id.titleText)?.text = bean.title
                    findViewById<TextView>(R.id.nowPriceText)?.text = "¥" + bean.group_price
                    findViewById<TextView>(R.id.oldPriceText)?.text = "原价:¥" + bean.old_price
                    findViewById<TextView>(R.id.salesNumber)?.text = bean.sale_str
                    findViewById<TextView>(R.id.awardText)?.text = bean.bonus_str
                    findViewById<TextView>(R.id.freightPriceText)?.text = "运费：¥" + bean.freight_price
                    // Replaces the groups rather than appending, so a repeated reply does not
                    // duplicate them; a null group_list leaves the list empty.
                    groupList.clear()
                    bean.group_list?.let { groupList.addAll(it) }
                    pinListAdapter?.notifyDataSetChanged()
                    // Renders the HTML string in detail with a null base address, as UTF-8
                    // text/html.
                    findViewById<WebView>(R.id.webView)?.loadDataWithBaseURL(null, bean.detail, "text/html", "utf-8", null)
                } else {
                    // On a nonzero errcode only the server's errmsg is shown, and detailBean stays
                    // as it was.
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                }
            }
        })
    }
}
