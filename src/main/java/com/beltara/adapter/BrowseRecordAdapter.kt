/*
 * Binds each browse record to item_browse_record, loading pic through GlideHelper and setting the
 * title and the coupon price.
 */
package com.beltara.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R
import com.beltara.bean.GetBrowseBean
import com.utils.GlideHelper

class BrowseRecordAdapter(data: List<GetBrowseBean>?) : BaseQuickAdapter<GetBrowseBean, BaseViewHolder>(R.layout.item_browse_record,data){

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: GetBrowseBean?) {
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
