/*
 * Binds each ItemBean to one grid cell of a BaseQuickAdapter list, filling the image,
 * badge-prefixed title, price, sales and rebate texts. BaseQuickAdapter calls convert for every
 * visible position, including recycled holders, so each bind sets every view it touches.
 */
package com.bralavik.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R
import com.bralavik.bean.ItemBean
import com.utils.CommodityImageHelper
import com.utils.TaoShopHelper

class LikeAdapter(data: List<ItemBean>?) : BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_commodity_grid_s, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, bean: ItemBean) {
        Glide.with(mContext).load(
                bean.master_image).into(holder.getView<ImageView>(com.bralevo.lib.R.id.image_view))
        val titleTV: TextView = holder.getView(R.id.title_text)
        titleTV.setText(
                CommodityImageHelper.setCommodityLeftImage(mContext, bean.item_type, bean.title))
        holder.setText(R.id.now_price, "¥" + bean.end_price)
        val oldPriceText: TextView = holder.getView(R.id.old_price)
        // Assigning the flags replaces them rather than adding to them, so a recycled view always
        // ends up with exactly strike-through plus anti-aliasing.
        oldPriceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        oldPriceText.text =
                TaoShopHelper.getCommodityTypeName(bean.item_type) + "价¥" + bean.old_price
        holder.setText(R.id.sales_text, "已售" + bean.sales)
        holder.setText(R.id.coupon_price, "¥" + bean.coupon_price)
        holder.setText(R.id.fan_price, "返¥" + bean.my_defbalacne)
        val shengjiPriceTV: TextView = holder.getView(R.id.shengjifan_price)
        // Only an is_up_mem of 0 hides the upgrade rebate line; any other value shows it with
        // my_membalacne. Both branches set visibility because holders are reused.
        if (0 == bean.is_up_mem) {
            shengjiPriceTV.visibility = View.GONE
        } else {
            shengjiPriceTV.visibility = View.VISIBLE
            shengjiPriceTV.text = "升级返还¥" + bean.my_membalacne
        }
    }

}
