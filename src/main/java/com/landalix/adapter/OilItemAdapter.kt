package com.landalix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.landalix.bean.GasListBean
import com.ntsshop.taobaoke.R

/**
 * A station row: name, address, price and distance. The distance button is a child click
 * (R.id.distanceLyaout), which opens the navigation.
 */
class OilItemAdapter(data: List<GasListBean>) : BaseQuickAdapter<GasListBean, BaseViewHolder>(R.layout.item_oil_station, data) {

    override fun convert(helper: BaseViewHolder, item: GasListBean) {
        helper.setText(R.id.gasNameText, item.gasName)
        helper.setText(R.id.gasAddressText, item.gasAddress)
        helper.setText(R.id.gasPriceText, "¥" + item.price + "/L")
        helper.setText(R.id.distanceText, item.distance + "km")
        helper.addOnClickListener(R.id.distanceLyaout)
    }
}
