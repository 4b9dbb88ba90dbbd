/*
 * Binds one time-slot tab with its time and state texts. The row whose layout position equals
 * checkedPosition on the static LimitSaleActivity.limitSaleActivity instance is drawn in
 * main_color, and all others in gray_6.
 */
package com.bralavik.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.tts.R;
import com.bralavik.activity.LimitSaleActivity;
import com.bralavik.bean.LimitTopBean;

import java.util.List;

public class LimitTopAdapter extends BaseQuickAdapter<LimitTopBean, BaseViewHolder> {

    public LimitTopAdapter(List<LimitTopBean> dataList) {
        super(R.layout.item_limit_top, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, LimitTopBean item) {
        TextView timeText = helper.getView(R.id.time_text);
        TextView stateText = helper.getView(R.id.text_view);

        timeText.setText(item.getTime());
        stateText.setText(item.getState());

        // LimitSaleActivity.limitSaleActivity must be set before any bind. When checkedPosition
        // changes, the list must be refreshed for the highlight to move to the new row.
        if (helper.getLayoutPosition() == LimitSaleActivity.limitSaleActivity.checkedPosition) {
            timeText.setTextColor(ContextCompat.getColor(mContext, com.bralevo.lib.R.color.main_color));
            stateText.setTextColor(ContextCompat.getColor(mContext, com.bralevo.lib.R.color.main_color));
        } else {
            timeText.setTextColor(ContextCompat.getColor(mContext, R.color.gray_6));
            stateText.setTextColor(ContextCompat.getColor(mContext, R.color.gray_6));
        }
    }
}
