/*
 * Binds saved delivery addresses to list rows, showing name, phone and address and styling the
 * default marker according to whether the entry is the default one. The default, edit and delete
 * areas are registered as child click targets for the adapter's listener.
 */
package com.evtenia.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R
import com.evtenia.bean.SyyAddressItemBean
import com.utils.ColorHelper

/**
 * 收货地址
 */
class EvteNiaReceiveAddressAdapter(data: List<SyyAddressItemBean>?) :
        BaseQuickAdapter<SyyAddressItemBean, BaseViewHolder>(R.layout.item_pin_buy_receive_address, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, bean: SyyAddressItemBean?) {
        holder.setText(R.id.nameText, bean?.name)
        // toString on a null tel, or on a null bean, yields the text null rather than an empty
        // field.
        holder.setText(R.id.telText, bean?.tel.toString())

        holder.setText(R.id.addressText, bean?.address)

        val defaultImage = holder.getView<ImageView>(R.id.defaultImage)
        val defaultText = holder.getView<TextView>(R.id.defaultText)

        // Only the exact string 1 counts as default; any other value, or a null bean, takes the
        // non-default image and black_3 text colour.
        if (bean?.is_default == "1") {
            //默认
            defaultImage?.setBackgroundResource(R.mipmap.pin_buy_address_checked)
            defaultText?.setTextColor(ColorHelper.getColor(mContext, com.bralevo.lib.R.color.main_color))
        } else {
            //非默认
            defaultImage?.setBackgroundResource(R.mipmap.pin_buy_address_normal)
            defaultText?.setTextColor(ColorHelper.getColor(mContext, R.color.black_3))
        }

        // Registered on every row, including the current default, so taps on these areas reach the
        // adapter's child-click listener.
        holder.addOnClickListener(R.id.defaultLayout)
        holder.addOnClickListener(R.id.editLayout)
        holder.addOnClickListener(R.id.delLayout)
    }
}
