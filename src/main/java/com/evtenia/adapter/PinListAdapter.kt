/*
 * Binds each GroupListBean to one item_pin_list row: Glide loads the logo, and the user name, the
 * diff_num count and a formatted close time fill the text views.
 */
package com.evtenia.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R
import com.evtenia.bean.GroupListBean
import com.utils.GlideHelper
import com.utils.TimeHelper

class PinListAdapter(data: List<GroupListBean>?) : BaseQuickAdapter<GroupListBean, BaseViewHolder>(R.layout.item_pin_list, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, bean: GroupListBean?) {

        GlideHelper.loadImage(mContext, holder.getView<ImageView>(R.id.imageView), bean?.logo)
        holder.setText(R.id.userNameText, bean?.username)
        // A null bean or a null diff_num is still shown, as the text "null".
        holder.setText(R.id.diffNumText, bean?.diff_num.toString())

        holder.setText(R.id.closeTimeText, "剩余${TimeHelper.time(bean?.close_time.toString())}")
    }
}
