/*
 * Shows a paged list of gas stations filtered by one oil number and sorted by distance or price,
 * with a banner and a scrolling message bar above it. Every load runs through the refresh
 * listener, whether it comes from the first autoRefresh, a pull, a new sort or a new oil number.
 * That listener resets to page 1 and clears the list, then fetches the home data and the default
 * oil numbers. The gas list is fetched only from the oil-number callback, or from load-more, and
 * every page is appended to the dataList that mAdapter shows. The type and sort dialogs change
 * currentOilNo or getCurrentSort and then call autoRefresh, and a station row opens either its
 * detail screen or a dialog for choosing a map app to navigate.
 */
package com.landalix.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew

import com.base.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralevo.data.GlobalData
import com.bralevo.lib.custom.CustomDialog
import com.nearbybusinesses.util.GaoDeMapUtil
import com.ntsshop.taobaoke.R
import com.landalix.activity.OilStationDetailActivity
import com.landalix.adapter.LedAdapter
import com.landalix.adapter.OilItemAdapter
import com.landalix.bean.BannerBean
import com.landalix.bean.GasListBean
import com.landalix.bean.GetOilNoBean
import com.landalix.bean.HomeBean
import com.landalix.bean.OilListItemBean
import com.landalix.bean.OilOnListBean
import com.utils.ColorHelper
import com.utils.GlideImageLoader
import com.utils.MapHelper
import com.utils.TaoShopHelper
import com.utils.ToastHelper
import com.youth.banner.BannerConfig
import kotlinx.android.synthetic.main.fragment_oil_item.*

class OilItemFragment : BaseFragment(){

    // Each dialog field is replaced with a new CustomDialog every time that dialog opens, and the
    // click handlers dismiss it through this field.
    private var typeDialog: CustomDialog?=null
    private var sortDialog: CustomDialog?=null
    // mAdapter wraps dataList itself, so the list on screen changes only by editing dataList and
    // then calling notifyDataSetChanged.
    private var mAdapter: OilItemAdapter?=null
    private var distancePromptDialog: CustomDialog?=null
    private var mTypeAdapter: TypeAdapter?=null
    // Replaced on every TypeAdapter bind, so it holds only the adapter of the row bound last.
    private var mTypeItemAdapter: TypeItemAdapter?=null
    // These two views belong to the sort dialog opened last and stay null until it first opens,
    // which is why refreshSortStatus reaches them with ?.
    private var sortPrice: TextView?=null
    private var sortDistance: TextView?=null
    private var typeRecyclerView: RecyclerView?=null
    // Kept in the same order as the banner images, so a banner click position can index this list
    // to find its url.
    private val bannerDataList= arrayListOf<BannerBean>()
    // Click handlers index this list with the adapter position, so it must always hold exactly the
    // rows the adapter shows.
    private var dataList= arrayListOf<GasListBean>()
    // Page numbers start at 1: a refresh sets it back to 1, and each load-more adds 1 before its
    // request.
    private var pageIndex=1
    // Set to false while a load-more request is pending and back to true in the gas list callback,
    // so a second swipe cannot move pageIndex past a page that has not arrived.
    private var isLoadMore=true
    private var typeDataList= arrayListOf<OilOnListBean>()
    // requestGetOilNo replaces this only while its oil_no is empty, so an oil number the user
    // picked survives later refreshes.
    var currentOilNo=OilListItemBean()
    // Either "dis" or "price", and sent as the sort parameter; refreshSortStatus labels any value
    // other than "dis" as price first.
    private var getCurrentSort="dis"

    override fun getLayout(): Int = R.layout.fragment_oil_item

    // The banner is as wide as the screen and half as tall, so on a 1080-pixel-wide screen it is
    // 1080 by 540.
    override fun initView() {
        //设置 banner 固定宽高
        val params=LinearLayout.LayoutParams(bannerView?.layoutParams)
        params.width=GlobalData.getInstance().screenData.screenWidth
        params.height=GlobalData.getInstance().screenData.screenWidth/2
        bannerView?.layoutParams=params

        // A one-column grid lays rows out like a plain vertical list.
        recyclerView?.layoutManager=GridLayoutManager(mContext(),1)
    }

    // Tapping a header paints it in the main color before its dialog opens; only the choice
    // handlers in the dialogs paint it black again.
    override fun setListener() {
        //类型
        typeLayout?.setOnClickListener {
            setTypeLayoutCheckedState()
            //弹出 dialog
            typeDialog(mContext())
        }
        //排序
        sortLayout?.setOnClickListener {
            setSortLayoutCheckedState()
            sortDialog(mContext())
        }
    }

    override fun initData() {
        // The adapter is created before refresh starts, so the refresh callbacks find mAdapter
        // ready when they call it.
        initAdapter()
        initRefresh()
    }

    private fun initAdapter() {
        mAdapter=OilItemAdapter(dataList)
        // The empty layout shows whenever dataList is empty, for example just after a refresh has
        // cleared it.
        mAdapter?.setEmptyView(R.layout.layout_oil_empty,recyclerView)
        recyclerView?.adapter=mAdapter
        mAdapter?.setOnItemClickListener { _, _, position ->
            //跳转到油站详情
            val intent= Intent(mContext(),OilStationDetailActivity::class.java)
            // The detail screen receives the station's gasId under the extra key "gasId".
            intent.putExtra("gasId",dataList[position].gasId)
            startActivity(intent)
        }
        mAdapter?.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                // The navigation dialog gets this row's station coordinates and address as
                // strings, together with the current location from GaoDeMapUtil.
                R.id.distanceLyaout->{
                    //导航
                    distancePromptDialog(
                        mContext(),
                        GaoDeMapUtil.getInstance().getLocation(),
                        dataList[position].gasAddressLongitude,
                        dataList[position].gasAddressLatitude,
                        dataList[position].gasAddress
                    )
                }
            }
        }
    }

    private fun initRefresh() {
        // autoRefresh fires the refresh listener set below, so the first load follows the same
        // path as a pull-to-refresh.
        refreshLayout?.autoRefresh()
        refreshLayout?.setEnableLoadMore(true)
        // The list is cleared and the adapter notified at once, so old rows disappear before new
        // data arrives. The home and oil-number requests start together, and the gas list waits
        // for the oil-number reply.
        refreshLayout?.setOnRefreshListener {
            pageIndex=1
            dataList.clear()
            mAdapter?.notifyDataSetChanged()
            //刷新
            requestHome()
            //获取大家默认油号和类型
           requestGetOilNo()
        }
        // A load-more swipe does nothing while an earlier load-more is still pending.
        refreshLayout?.setOnLoadMoreListener {
            if (isLoadMore){
                pageIndex++
                isLoadMore=false
                requestGasList()
            }
        }
    }

    //获取大家默认油号和类型
    private fun requestGetOilNo() {
        // The request URL and key come from string resources, and the endpoint path is appended to
        // the tk_url base; requestGasList and requestHome build their requests the same way.
        val url=getString(R.string.diy4)
        val key=getString(R.string.diy5)
        val urlEx=getString(R.string.tk_url)+"jyk/getoilno"
        val paramMap= hashMapOf<String,Any>()
        HttpUtils.post(
            url,
            key,
            urlEx,
            paramMap,
            mContext(),
            GetOilNoBean::class.java,
            INetListenner { iBaseModel ->
                if (iBaseModel is HttpResultNew){
                    // Only a result whose what is 1 is handled; an errcode of 200 counts as
                    // success, and any other errcode shows the server's msg as a toast.
                    if (iBaseModel.what==1){
                        if (iBaseModel.errcode==200){
                            val bean=iBaseModel.data as GetOilNoBean
                            // The default oil name and number arrive as two separate fields, so
                            // they are packed into one OilListItemBean to match what currentOilNo
                            // holds.
                            val oilListItem= OilListItemBean(

                            )
                            oilListItem.oil_name=bean.def_oil_name
                            oilListItem.oil_no=bean.def_oil_no
                            if (currentOilNo.oil_no.isEmpty()) currentOilNo=oilListItem
                            // TypeAdapter is built over this same list object when the type dialog
                            // opens, so the next dialog shows the refilled entries.
                            typeDataList.clear()
                            if (bean.oil_on_list.isNotEmpty()){
                                typeDataList.addAll(bean.oil_on_list)
                            }
                            // An exception while setting the label is only printed, so the gas
                            // list request below still runs.
                            try {
                                typeText?.text=currentOilNo.oil_name
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                            // The gas list is requested only after currentOilNo is settled, so its
                            // oil_no parameter is filled in.
                            requestGasList()
                        }else{
                            ToastHelper.shortToast(mContext(),iBaseModel.msg)
                        }
                    }
                }
            },
            1,
            true
        )
    }

    //列表
    private fun requestGasList() {
        val url=getString(R.string.diy4)
        val key=getString(R.string.diy5)
        val urlEx=getString(R.string.tk_url)+"jyk/gaslistv2"
        val paramMap= hashMapOf<String,Any>()
        // Paging and sort values are sent as strings, ten stations per page, and the coordinates
        // are read from GaoDeMapUtil at the moment of the request.
        paramMap["page"]=pageIndex.toString()
        paramMap["pagesize"]="10"
        paramMap["oil_no"]=currentOilNo.oil_no
        paramMap["sort"]=getCurrentSort
        paramMap["lng"]= GaoDeMapUtil.getInstance().getLongitude
        paramMap["lat"]= GaoDeMapUtil.getInstance().getLatitude
        HttpUtils.post(
            url,
            key,
            urlEx,
            paramMap,
            mContext(),
            GasListBean::class.java,
            INetListenner { iBaseModel ->
                if (iBaseModel is HttpResultNew){
                    // Both loading indicators are stopped and the load-more guard is reopened for
                    // every HttpResultNew, before what or errcode is checked, so a failed request
                    // does not leave them stuck.
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                    isLoadMore=true
                    if (iBaseModel.what==1){
                        if (iBaseModel.errcode==200){
                            if (iBaseModel.data!=null){
                                // Each page is appended, so after a refresh the list is rebuilt
                                // from empty and later pages extend it; an empty page still
                                // triggers a notify.
                                val list=iBaseModel.data as ArrayList<GasListBean>
                                if (list.isNotEmpty()){
                                    dataList.addAll(list)
                                }
                                mAdapter?.notifyDataSetChanged()
                            }
                        }else{
                            // A failed load-more steps back, so the next one asks for the same page.
                            if (pageIndex>1) pageIndex--
                            ToastHelper.shortToast(mContext(),iBaseModel.msg)
                        }
                    }
                }
            },
            1,
            true
        )
    }

    /**
     * 类型 dialog
     */
    private fun typeDialog(mContext: Context) {
        // Every time the dialog opens, a new dialog and a new TypeAdapter are built over
        // typeDataList as it stands then.
        typeDialog= CustomDialog(mContext,R.layout.dialog_type_add_oil)
        typeDialog!!.setGravity(Gravity.BOTTOM)
        typeDialog!!.show()

        typeRecyclerView= typeDialog!!.getView(R.id.typeRecyclerView)
        // The dialog shows one column of oil types, and each type row holds a four-column grid of
        // its oil numbers.
        typeRecyclerView?.layoutManager=GridLayoutManager(mContext(),1)
        mTypeAdapter=TypeAdapter(typeDataList)
        typeRecyclerView?.adapter=mTypeAdapter
    }

    // Restores the type header to black once the user has chosen an oil number.
    fun setTypeLayoutNormalState(){
        typeText?.setTextColor(ColorHelper.getColor(mContext(), R.color.black))
        typeImage?.setColorFilter(ColorHelper.getColor(mContext(), R.color.black))
    }

    private fun setTypeLayoutCheckedState(){
        typeText?.setTextColor(ColorHelper.getColor(mContext(), R.color.main_color))
        typeImage?.setColorFilter(ColorHelper.getColor(mContext(), R.color.main_color))
    }

    /**
     * 排序 dialog
     */
    private fun sortDialog(mContext: Context) {
        sortDialog= CustomDialog(mContext,R.layout.dialog_sort_add_oil)
        sortDialog!!.setGravity(Gravity.BOTTOM)
        sortDialog!!.show()
        sortDistance= sortDialog!!.getView(R.id.sortDistance)
        sortPrice= sortDialog!!.getView(R.id.sortPrice)

        // Called right after the views are found, so the option already in use is colored as soon
        // as the dialog appears.
        refreshSortStatus()

        // Each option dismisses the dialog, stores its sort key, updates the labels, restores the
        // header color and refreshes, so the list reloads from page 1 with the new order.
        sortDialog!!.setOnItemClickListener(R.id.sortDistance,android.view.View.OnClickListener {
            sortDialog!!.dismiss()
            getCurrentSort="dis"
            refreshSortStatus()
            setSortLayoutNormalState()
            refreshLayout?.autoRefresh()
        })
        sortDialog!!.setOnItemClickListener(R.id.sortPrice,android.view.View.OnClickListener {
            sortDialog!!.dismiss()
            getCurrentSort="price"
            refreshSortStatus()
            setSortLayoutNormalState()
            refreshLayout?.autoRefresh()
        })
    }

    // For "price", the header shows 价格优先, sortPrice takes the main color and sortDistance turns
    // black; "dis" gives the opposite colors and the label 距离优先.
    private fun refreshSortStatus(){
        //刷新上面标题的状态
        if (getCurrentSort=="dis"){
            sortText?.text="距离优先"
        }else{
            sortText?.text="价格优先"
        }
        sortPrice?.setTextColor(if (getCurrentSort=="price") ColorHelper.getColor(mContext(), R.color.main_color) else ColorHelper.getColor(mContext(), R.color.black))
        sortDistance?.setTextColor(if (getCurrentSort=="dis") ColorHelper.getColor(mContext(), R.color.main_color) else ColorHelper.getColor(mContext(), R.color.black))
    }

    private fun setSortLayoutCheckedState(){
        sortText?.setTextColor(ColorHelper.getColor(mContext(), R.color.main_color))
        sortImage?.setColorFilter(ColorHelper.getColor(mContext(), R.color.main_color))
    }

    private fun setSortLayoutNormalState(){
        sortText?.setTextColor(ColorHelper.getColor(mContext(), R.color.black))
        sortImage?.setColorFilter(ColorHelper.getColor(mContext(), R.color.black))
    }

    /**
     * 地址导航 dialog
     * @param mContext
     * @param location  定位：位置
     * @param toLng      经度
     * @param toLat     纬度
     * @param toName    名称
     */
    private fun distancePromptDialog(mContext: Context,location:String,toLng:String,toLat:String,toName:String) {
        // The dialog offers three map apps and a cancel button, and each button dismisses the
        // dialog first.
        distancePromptDialog= CustomDialog(mContext,R.layout.dialog_distance_prompt)
        distancePromptDialog!!.setGravity(Gravity.BOTTOM)
        distancePromptDialog!!.show()

        distancePromptDialog!!.setOnItemClickListener(R.id.gaoDeMapBtn,android.view.View.OnClickListener {
            //高德地图
            distancePromptDialog!!.dismiss()
            MapHelper.openGaoDeMap(mContext(),getString(R.string.app_name),"",toLat.toDouble(),toLng.toDouble(),toName)
        })
        distancePromptDialog!!.setOnItemClickListener(R.id.baiDuMapBtn,android.view.View.OnClickListener {
            //百度地图
            distancePromptDialog!!.dismiss()
            // For Baidu, the coordinates first go through MapHelper.gaoDeToBaidu, and elements 1
            // and 0 of the returned array are passed in that order.
            val ds= MapHelper.gaoDeToBaidu(toLat.toDouble(),toLng.toDouble())
            MapHelper.openBaiDuMap(mContext(),"",ds[1],ds[0],toName)
        })
        distancePromptDialog!!.setOnItemClickListener(R.id.tenCentMapBtn,android.view.View.OnClickListener {
            //腾讯地图
            distancePromptDialog!!.dismiss()
            // Tencent Maps gets the same latitude and longitude as AMap, with no conversion.
            MapHelper.openTenCentMap(mContext(),"",toLat.toDouble(),toLng.toDouble(),toName)
        })
        distancePromptDialog!!.setOnItemClickListener(R.id.cancelBtn,android.view.View.OnClickListener {
            //取消
            distancePromptDialog!!.dismiss()
        })
    }

    // Builds an AMap web navigation URI from location to "lng,lat" and opens it with an
    // ACTION_VIEW intent; any exception, such as having no app that can open it, is only printed.
    private fun openBrowserMap(mContext: Context,location: String,toLng:String,toLat:String){
        //在浏览器中打开
        try {
            val url="http://uri.amap.com/navigation?from=$location&to=$toLng,$toLat"
            Log.i("data===","===openBrowserMap===url===$url")
            val intent=Intent()
            intent.action="android.intent.action.VIEW"
            val data= Uri.parse(url)
            intent.data=data
            mContext.startActivity(intent)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    // Fetches the banner images and the marquee messages shown above the list.
    private fun requestHome() {
        val url=getString(R.string.diy4)
        val key=getString(R.string.diy5)
        val urlEx=getString(R.string.tk_url)+"jyk/home"
        val paramMap= hashMapOf<String,Any>()
        HttpUtils.post(
            url,
            key,
            urlEx,
            paramMap,
            mContext(),
            HomeBean::class.java,
            INetListenner { iBaseModel ->
                if (iBaseModel is HttpResultNew){
                    if (iBaseModel.what==1){
                        // This callback also ends the refresh indicator, but only when what is 1;
                        // the gas list callback ends it as well.
                        refreshLayout?.finishRefresh()
                        if (iBaseModel.errcode==200){
                            if (iBaseModel.data!=null){
                                val bean=iBaseModel.data as HomeBean
                                val imageList= arrayListOf<String>()
                                imageList.clear()
                                bannerDataList.clear()
                                // bannerDataList is replaced even when the response is empty, but
                                // the images are only reset when some exist, so an empty response
                                // leaves the old images showing.
                                bannerDataList.addAll(bean.banner)
                                if (bean.banner.isNotEmpty()){
                                for (b in bean.banner){
                                    imageList.add(b.png)
                                }
                                    setBannerData(imageList)
                                }
                                //上  轮播 消息 跑马灯
                                val ledList= arrayListOf<String>()
                                ledList.clear()
                                // The marquee adapter is replaced only when messages exist, each
                                // showing one led label.
                                if (bean.led.isNotEmpty()){
                                    for (l in bean.led){
                                        ledList.add(l.label)
                                    }
                                    xMarqueeView?.setAdapter(LedAdapter(ledList,mContext()))
                                }
                            }
                        }else{
                            ToastHelper.shortToast(mContext(),iBaseModel.msg)
                        }
                    }
                }
            },
            1,
            true
        )
    }

    // Runs after every successful home response and starts the banner again. A click opens the url
    // at the same position in bannerDataList, and an out-of-range position is only printed.
    private fun setBannerData(imageList: List<String>) {
        bannerView.setImageLoader(GlideImageLoader())
        bannerView.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        bannerView.setImages(imageList)
        bannerView.setIndicatorGravity(BannerConfig.CENTER)
        bannerView.setOnBannerListener { position ->
            try {
                val url = bannerDataList[position].url
                //打开链接
                TaoShopHelper.openWebView(mContext(), "", url)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // All three page-change callbacks are empty.
        bannerView.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })
        bannerView.start()
    }

    override fun onResume() {
        super.onResume()
        // Banner autoplay follows onResume and onPause, while marquee flipping follows onStart and
        // onStop.
        bannerView?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        bannerView?.stopAutoPlay()
    }

    override fun onStart() {
        super.onStart()
        xMarqueeView?.startFlipping()
    }

    override fun onStop() {
        super.onStop()
        xMarqueeView?.stopFlipping()
    }

    // Each row shows one oil type name and binds a nested four-column grid of that type's oil
    // numbers.
    inner class TypeAdapter(data:List<OilOnListBean>?):
        BaseQuickAdapter<OilOnListBean,BaseViewHolder>(R.layout.item_rv_oil_type_level_one,data){
        override fun convert(helper: BaseViewHolder, item: OilOnListBean?) {
            helper.setText(R.id.tv,item?.oil_type_name)
            val rv=helper.getView<RecyclerView>(R.id.rv)
            rv?.layoutManager=GridLayoutManager(this@OilItemFragment.mContext(),4)
            mTypeItemAdapter=TypeItemAdapter(item?.oil_list)
            rv?.adapter=mTypeItemAdapter
        }
    }

    inner class TypeItemAdapter(data:List<OilListItemBean>?):
        BaseQuickAdapter<OilListItemBean,BaseViewHolder>(R.layout.item_rv_oil_type_level_two,data){
        override fun convert(helper: BaseViewHolder, item: OilListItemBean?) {
            val tv=helper.getView<TextView>(R.id.tv)
            tv?.text=item?.oil_name
            // The oil number equal to currentOilNo gets white text on the filled background, and
            // every other number gets black text on the outlined background.
            if (currentOilNo.oil_no==item?.oil_no){
                tv?.setTextColor(ColorHelper.getColor(this@OilItemFragment.mContext(), R.color.white))
                tv?.setBackgroundResource(R.drawable.bg_item_oil_station_detail)
            }else{
                tv?.setTextColor(ColorHelper.getColor(this@OilItemFragment.mContext(), R.color.black))
                tv?.setBackgroundResource(R.drawable.bg_item_oil_station_stroke)
            }
            // A tap stores the chosen number (a null item keeps the old one), updates the label,
            // restores the header, closes the dialog and refreshes. Because the new oil_no is not
            // empty, requestGetOilNo keeps it.
            tv?.setOnClickListener {
                //选中油号后刷新列表
                if (item != null) {
                    currentOilNo = item
                }
                typeText?.text = currentOilNo.oil_name
                setTypeLayoutNormalState()
                typeDialog?.dismiss()
                refreshLayout?.autoRefresh()
            }
        }
    }

}
