/*
 * Binds each MemOrderBean to item_commission_record by setting the user name, balance and creation
 * time fields directly.
 */
package com.beltara.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R
import com.beltara.bean.MemOrderBean

class CommissionRecordAdapter(data: List<MemOrderBean>?) : BaseQuickAdapter<MemOrderBean, BaseViewHolder>(R.layout.item_commission_record,data) {

    override fun convert(helper: BaseViewHolder, item: MemOrderBean?) {
        // With a null item, each of these text views is given null.
        helper.setText(R.id.user_name,item?.username)
        helper.setText(R.id.user_balance,item?.balance)
        helper.setText(R.id.create_time,item?.created)
    }
}
