/*
 * Binds each GetItemBean to one grid cell: it loads the image from img with Glide, then sets the
 * name, a price line chosen by mode, and the exchanged count from productnum.
 */
package com.fennetia.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennetia.bean.GetItemBean;
import com.ntsshop.tts.R;

import java.util.List;

/**
 * 兑换专区
 */

public class FenneTiaFragmentAdapter extends BaseQuickAdapter<GetItemBean, BaseViewHolder> {

    public FenneTiaFragmentAdapter( @Nullable List<GetItemBean> data) {
        super(R.layout.item_exchange_zone, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetItemBean item) {
        Glide.with(mContext).load(item.img).into((ImageView) helper.getView(R.id.item_exchange_zone_image));
        helper.setText(R.id.item_exchange_zone_title, item.name);
        // Mode "0" shows the balance price and "1" shows the needpoint coin price; any other mode
        // sets no price text.
        if ("0".equals(item.mode)) {//余额
            helper.setText(R.id.item_exchange_zone_price, "余额：" + item.balance);
        } else if ("1".equals(item.mode)) {//金币
            helper.setText(R.id.item_exchange_zone_price, "金币：" + item.needpoint);
        }
        helper.setText(R.id.numberText, "已兑换：" + item.productnum);
    }
}
