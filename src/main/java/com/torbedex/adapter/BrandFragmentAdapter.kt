/*
 * Renders one row per brand with its logo, its name, a three-column grid of that brand's items and
 * a "more" area. Every call to convert builds a new BrandFragmentGridAdapter, so the nested grid
 * matches the item just bound. Tapping a grid cell opens CommodityDetailActivity with that cell's
 * item_id. Tapping the more area opens BrandMoreActivity with the row's brand_id, which that
 * activity reads as its "brand_id" extra.
 */
package com.torbedex.adapter

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.torbedex.activity.BrandMoreActivity
import com.torbedex.bean.BrandItemBean
import com.torbedex.bean.BrandListBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R
import com.bralavik.activity.CommodityDetailActivity

class BrandFragmentAdapter(data: List<BrandListBean>?) : BaseQuickAdapter<BrandListBean, BaseViewHolder>(R.layout.item_brand_fragment, data){

    override fun convert(helper: BaseViewHolder, item: BrandListBean?) {
        Glide.with(mContext)
                .load(item?.brand_logo)
                .into(helper.getView<ImageView>(R.id.brandLogoImage))

        helper.setText(R.id.brandNameText,item?.brand_name)
        // 宫格
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        // This copy of brand_item is used only by the click listener, while the grid adapter is
        // given item.brand_item itself.
        var dataList = arrayListOf<BrandItemBean>()
        dataList.clear()
        dataList.addAll(item?.brand_item!!)
        //数据为空 隐藏
        if(dataList.size > 0){
            recyclerView.visibility = View.VISIBLE
            //适配器
            val gridAdapter: BrandFragmentGridAdapter = BrandFragmentGridAdapter(item?.brand_item)
            recyclerView.layoutManager = GridLayoutManager(mContext, 3)
            recyclerView.adapter = gridAdapter
            //宫格item
            gridAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    //跳转商品详情
                    var intent = Intent(mContext,CommodityDetailActivity::class.java)
                    // Position is looked up in the copy, which holds the same elements in the same
                    // order as the grid's list.
                    intent.putExtra("item_id",dataList[position].item_id)
                    mContext.startActivity(intent)
                }
            })
        }else{
            recyclerView.visibility = View.GONE
        }
        //更多监听
        helper.getView<LinearLayout>(R.id.moreLayout).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                //跳转牌子更多商品
                var intent = Intent(mContext,BrandMoreActivity::class.java)
                intent.putExtra("brand_id",item?.brand_id)
                mContext.startActivity(intent)
            }
        })
    }
}
