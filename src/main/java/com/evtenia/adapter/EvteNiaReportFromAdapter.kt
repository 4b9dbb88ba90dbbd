/*
 * Binds report entries to list rows, showing title, order number, amount, order time and income.
 * The constructor's type string decides whether a row is drawn as unsettled, with no settlement
 * time, a black_3 income and the income note visible, or as settled, with the settlement time, a
 * main_color income and the note hidden.
 */
package com.evtenia.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R
import com.evtenia.bean.SyyOrderReportBean
import com.utils.ColorHelper
import com.utils.TimeHelper

/**
 * 拼购报表
 */
class EvteNiaReportFromAdapter(data: List<SyyOrderReportBean>?, val type: String) :
        BaseQuickAdapter<SyyOrderReportBean, BaseViewHolder>(R.layout.item_pin_buy_report_from, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, bean: SyyOrderReportBean?) {
        holder.setText(R.id.titleText, bean?.title)
        holder.setText(R.id.orderIdText, "订单编号: " + bean?.order_id)
        holder.setText(R.id.orderPriceText, "订单金额: ¥" + bean?.order_price)

        // The created value is turned into a string before formatting, so a null bean passes the
        // text null to TimeHelper.times.
        holder.setText(R.id.startTimeText, "下单时间: " + TimeHelper.times(bean?.created.toString()))

        val endTimeText = holder.getView<TextView>(R.id.endTimeText)
        val inComeText: TextView = holder.getView(R.id.inComeText)
        // Income is shown with a plus and ¥ prefix, e.g. an income of 3.5 displays as +¥3.5.
        inComeText.text = "+¥${bean?.income.toString()}"
        val inComeStrText = holder.getView<TextView>(R.id.inComeStrText)
        // Only type 0 is treated as unsettled; every other type value takes the settled branch.
        if ("0" == type) {//未结算
            endTimeText?.visibility = View.GONE
            inComeText.setTextColor(ColorHelper.getColor(mContext, R.color.black_3))
            inComeStrText?.visibility = View.VISIBLE
        } else {//已经结算
            endTimeText?.visibility = View.VISIBLE
            // The settlement time is set only in this branch, so unsettled rows keep whatever text
            // the view held but hide it.
            endTimeText.text = "结算时间: " + TimeHelper.times(bean?.closetime.toString())
            inComeText.setTextColor(ColorHelper.getColor(mContext, com.bralevo.lib.R.color.main_color))
            inComeStrText?.visibility = View.GONE
        }


    }
}
