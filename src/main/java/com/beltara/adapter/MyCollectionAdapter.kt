/*
 * Binds each collected item to item_my_collection, loading pic through GlideHelper and setting the
 * title and the coupon price.
 */
package com.beltara.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R
import com.beltara.bean.GetCollectBean
import com.utils.GlideHelper

class MyCollectionAdapter(data: List<GetCollectBean>?) : BaseQuickAdapter<GetCollectBean, BaseViewHolder>(R.layout.item_my_collection,data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: GetCollectBean?) {
        GlideHelper.loadImage(mContext, helper.getView(R.id.commodityImage), item?.pic)
        helper.setText(R.id.commodityTitle, item?.title)
        // With a null item or coupon_price, string concatenation shows the prefix followed by
        // "null".
        helper.setText(R.id.commodityCouponPrice, "优惠券:¥" + item?.coupon_price)
        // Taps on the delete layout go to the adapter's child click listener, not its item click
        // listener.
        helper.addOnClickListener(R.id.deleteLayout)
    }
}
