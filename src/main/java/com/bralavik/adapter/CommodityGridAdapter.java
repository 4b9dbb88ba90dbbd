/*
 * Binds one product grid cell. It loads the image through GlideHelper and sets the title with a
 * type mark from CommodityImageHelper. It then fills the end price, a struck-through old price,
 * the sales count and the coupon amount, each built by joining fixed text to a getter value.
 */
package com.bralavik.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.tts.R;
import com.bralavik.bean.ItemBean;
import com.utils.CommodityImageHelper;
import com.utils.GlideHelper;
import com.utils.TaoShopHelper;

import java.util.List;

public class CommodityGridAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    public CommodityGridAdapter(@Nullable List<ItemBean> data) {
        super(R.layout.item_commodity_grid, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        GlideHelper.INSTANCE.loadImage(mContext, helper.getView(R.id.commodityImageView), item.getMaster_image());
        helper.setText(R.id.commodityTitleText, CommodityImageHelper.INSTANCE.setCommodityLeftImage(mContext, item.getItem_type(), item.getTitle()));

        helper.setText(R.id.now_prices, "\u00a5" + item.getEnd_price());
        TextView oldPriceText = helper.getView(R.id.old_prices);
        // setFlags replaces all the paint flags rather than adding to them, leaving only
        // strike-through and anti-alias.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The old-price line joins three parts: the name TaoShopHelper returns for item_type, a
        // fixed label, and getOld_price().
        oldPriceText.setText(TaoShopHelper.INSTANCE.getCommodityTypeName(item.getItem_type()) + "\u4ef7\u00a5" + item.getOld_price());

        helper.setText(R.id.sales_texts, "\u5df2\u552e" + item.getSales());

        helper.setText(R.id.coupon_prices, "\u00a5" + item.getCoupon_price());
    }
}
