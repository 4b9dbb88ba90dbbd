/*
 * Binds one ItemBean row of the brand page's item list. The image loads through Glide,
 * CommodityImageHelper builds the title and earnings texts, and sales, tag price and coupon are
 * set as plain labels.
 */
package com.torbedex.adapter

import android.annotation.SuppressLint
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R
import com.bralavik.bean.ItemBean
import com.utils.CommodityImageHelper

class BrandMoreAdapter(data: List<ItemBean>?) : BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_brand_more, data){

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ItemBean?) {
        Glide.with(mContext)
                .load(item?.master_image)
                .into(helper.getView<ImageView>(R.id.commodityImage))
        // When item_type is null the let block is skipped and null is set as the title.
        helper.setText(R.id.commodityTitle, item?.item_type?.let { CommodityImageHelper.setCommodityLeftImage(mContext, it,item.title) })//title
        helper.setText(R.id.ygsrPriceText, CommodityImageHelper.setCommodityEarnImage(mContext,"¥" + item?.ygsr))
        helper.setText(R.id.commoditySalesText,"销量：" + item?.sales)
        helper.setText(R.id.commodityPrice,"原价：" + "¥" + item?.old_price)//吊牌价
        helper.setText(R.id.couponPrice,item?.coupon_price.toString() + "元券")
    }
}
