/*
 * Fills one cell of a brand's item grid: Glide loads master_image, and the coupon, original-price
 * and estimated-earnings labels are built by joining text to each value.
 */
package com.torbedex.adapter

import android.annotation.SuppressLint
import android.widget.ImageView

import com.torbedex.bean.BrandItemBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R

class BrandFragmentGridAdapter(data: List<BrandItemBean>?): BaseQuickAdapter<BrandItemBean, BaseViewHolder>(R.layout.item_brand_fragment_grid, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: BrandItemBean?) {
        Glide.with(mContext)
                .load(item?.master_image)
                .into(helper.getView<ImageView>(R.id.imageView))

        // For a null item, calling toString on the null value yields the text "null" inside each
        // label.
        helper.setText(R.id.couponPrice,item?.coupon_price.toString() + "元券")
        helper.setText(R.id.nowPriceText,"原价：¥" + item?.old_price.toString())
        helper.setText(R.id.ygsrPriceText,"预估赚:¥" + item?.ygsr.toString())
    }
}
