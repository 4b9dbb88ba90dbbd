/*
 * Binds each UpreAwardBean to item_upgrade_award by setting the user name, balance and creation
 * time.
 */
package com.beltara.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R
import com.beltara.bean.UpreAwardBean

class UpgradeAwardAdapter(data: List<UpreAwardBean>?) : BaseQuickAdapter<UpreAwardBean, BaseViewHolder>(R.layout.item_upgrade_award,data) {
    override fun convert(helper: BaseViewHolder, item: UpreAwardBean?) {
        // With a null item, each of these text views is given null.
        helper.setText(R.id.user_name,item?.username)
        helper.setText(R.id.user_balance,item?.balance)
        helper.setText(R.id.create_time,item?.created)
    }
}
