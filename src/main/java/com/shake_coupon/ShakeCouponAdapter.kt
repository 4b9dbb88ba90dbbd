/*
 * Binds each shake-coupon ItemBean to a row: the image through GlideHelper, then the title, the
 * price after the coupon and the coupon's value.
 */
package com.shake_coupon

import android.widget.ImageView

import com.bralavik.bean.ItemBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R
import com.utils.GlideHelper

/** A shake-coupon goods row: picture, title, price after the coupon and the coupon's value. */
class ShakeCouponAdapter(data: List<ItemBean>?) : BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_shake_coupon, data) {

    override fun convert(helper: BaseViewHolder, item: ItemBean?) {
        GlideHelper.loadImage(mContext, helper.getView<ImageView>(R.id.shakeCouponImage), item?.master_image)
        helper.setText(R.id.shakeCouponTitleText, item?.title)
        // String concatenation turns a null item or field into the text "null", for example
        // "¥null".
        helper.setText(R.id.shakeCouponPrice, "¥" + item?.end_price)
        helper.setText(R.id.shakeCouponValue, "券¥" + item?.coupon_price)
    }
}
