/*
 * Binds order entries to list rows, filling the order number, status, image, title, unit price,
 * total and freight, then showing the action buttons that match the order's status code. The three
 * buttons are registered as child click targets so the adapter's child-click listener receives
 * taps on them.
 */
package com.evtenia.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.tts.R
import com.evtenia.bean.SyyOrderListBean
import com.utils.GlideHelper
import android.widget.ImageView

/**
 * 订单列表
 */
class EvteNiaOrderAdapter(data: List<SyyOrderListBean>?) :
        BaseQuickAdapter<SyyOrderListBean, BaseViewHolder>(R.layout.item_fragment_pin_buy_order, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, bean: SyyOrderListBean?) {
        holder.setText(R.id.orderIdText, "订单编号:" + bean?.order_id)
        //订单状态
        holder.setText(R.id.stateText, bean?.status_str)
        //图片
        GlideHelper.loadImage(mContext, holder.getView<ImageView>(R.id.imageView), bean?.master_img)
        //标题
        holder.setText(R.id.titleText, bean?.good_name)
        //价格
        holder.setText(R.id.commodityPriceText, "\u00A5" + bean?.good_price + "/件" + "  x" + bean?.good_num)
        //总价格
        holder.setText(R.id.totalPriceText, "\u00A5" + bean?.total_price)
        //运费
        holder.setText(R.id.freightPriceText, "(运费：" + bean?.wl_price + ')')

        val lookOrderLayout = holder.getView<TextView>(R.id.lookOrderLayout)
        val cancelOrderLayout = holder.getView<TextView>(R.id.cancelOrderLayout)
        val payOrderLayout = holder.getView<TextView>(R.id.payOrderLayout)
        // Registered for every row regardless of status; a hidden button simply cannot be tapped.
        holder.addOnClickListener(R.id.lookOrderLayout)
        holder.addOnClickListener(R.id.cancelOrderLayout)
        holder.addOnClickListener(R.id.payOrderLayout)

        // Status -1 hides all three buttons, 0 shows cancel and pay, and 1 and 99 both show only
        // the view button. Any other value, or a null bean, matches no branch and leaves the
        // buttons' visibility unchanged.
        when (bean?.status) {
            -1 -> {
                cancelOrderLayout?.visibility = View.GONE
                payOrderLayout?.visibility = View.GONE
                lookOrderLayout?.visibility = View.GONE
            }
            0 -> {
                cancelOrderLayout?.visibility = View.VISIBLE
                payOrderLayout?.visibility = View.VISIBLE
                lookOrderLayout?.visibility = View.GONE
            }
            1 -> {
                cancelOrderLayout?.visibility = View.GONE
                payOrderLayout?.visibility = View.GONE
                lookOrderLayout?.visibility = View.VISIBLE
            }
            99 -> {
                cancelOrderLayout?.visibility = View.GONE
                payOrderLayout?.visibility = View.GONE
                lookOrderLayout?.visibility = View.VISIBLE
            }
        }
    }
}
