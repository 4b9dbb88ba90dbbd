/*
 * Binds product entries to list rows, loading the main image and filling the title, sales, reward,
 * original and current price texts from each entry.
 */
package com.evtenia.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R
import com.evtenia.bean.SyyItemsBean
import com.utils.GlideHelper

/**
 * 首页
 */
class EvteNiaFragmentAdapter(data: List<SyyItemsBean>?) :
        BaseQuickAdapter<SyyItemsBean, BaseViewHolder>(R.layout.item_pin_buy_fragment
                , data) {

    /**
     * Fields are passed straight to the views; only the original price gets a prefix, so an
     * old_price of 99 shows as 原价:¥99, while the current price is shown without a currency sign.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, bean: SyyItemsBean?) {
        //加载图片
        GlideHelper.loadImage(mContext, holder.getView<ImageView>(R.id.imageView), bean?.master_img)
        //标题
        holder.setText(R.id.titleText, bean?.title)
        //销量
        holder.setText(R.id.salesNumber, bean?.sale_str)
        //奖励
        holder.setText(R.id.awardText, bean?.bonus_str)
        //原价
        holder.setText(R.id.oldPriceText, "原价:¥" + bean?.old_price)
        //现价
        holder.setText(R.id.nowPriceText, bean?.group_price)
    }

}
