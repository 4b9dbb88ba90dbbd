/*
 * Binds area entries to list rows, showing each name and marking the checked entry with a grey
 * background while the others stay white.
 */
package com.evtenia.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R
import com.evtenia.bean.GetAreaBean

/**
 * 地址选择列表
 */
class AddressChoiceAdapter(data: List<GetAreaBean>?) :
        BaseQuickAdapter<GetAreaBean, BaseViewHolder>(R.layout.item_address_choice
                , data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: GetAreaBean?) {
        val nameText: TextView = helper.getView(R.id.nameText)
        nameText.text = item?.name

        // A null item throws here; otherwise isChecked picks the gray_F5 background for true and
        // white for false.
        when (item?.isChecked ?: throw NullPointerException()) {
            true -> nameText.setBackgroundResource(R.color.gray_F5)
            false -> nameText.setBackgroundResource(R.color.white)
        }
    }
}
