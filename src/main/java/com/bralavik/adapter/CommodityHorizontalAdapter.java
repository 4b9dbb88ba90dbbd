/*
 * Binds one product card in the horizontal layout. It shows image, title, prices, sales, coupon
 * and a rebate amount. An upgrade-rebate line appears only for items flagged by is_up_mem. The
 * seller's shop icon and name are reset on each bind before being refilled.
 */
package com.bralavik.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.tts.R;
import com.bralavik.bean.ItemBean;
import com.utils.CommodityImageHelper;
import com.utils.TaoShopHelper;

import java.util.List;

public class CommodityHorizontalAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    public CommodityHorizontalAdapter(@Nullable List<ItemBean> data) {
        super(R.layout.item_commodity_horizontal, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        ImageView imageView = helper.getView(com.bralevo.lib.R.id.image_view);
        Glide.with(mContext).load(item.getMaster_image()).into(imageView);
        helper.setText(R.id.title_text, CommodityImageHelper.INSTANCE.setCommodityLeftImage(mContext, item.getItem_type(), item.getTitle()));

        helper.setText(R.id.now_price, "\uffe5" + item.getEnd_price());
        TextView oldPriceText = helper.getView(R.id.old_price);
        // The flags are set on every bind, because recycled TextViews keep their paint.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        oldPriceText.setText(TaoShopHelper.INSTANCE.getCommodityTypeName(item.getItem_type()) + "\u4ef7\uffe5" + item.getOld_price());

        helper.setText(R.id.sales_text,"\u5df2\u552e"+item.getSales());

        helper.setText(R.id.coupon_price, "\u00a5" + item.getCoupon_price());
        helper.setText(R.id.fan_price, "\u8fd4\u00a5" + item.getMy_defbalacne());
        TextView shengjiFanPriceText = helper.getView(R.id.shengjifan_price);
        // An is_up_mem of 0 hides the line, and any other value shows it with my_membalacne. Both
        // branches set the visibility, so a recycled row never keeps the previous item's state.
        if (item.getIs_up_mem() == 0) {
            shengjiFanPriceText.setVisibility(View.GONE);
        } else {
            shengjiFanPriceText.setVisibility(View.VISIBLE);
            shengjiFanPriceText.setText("\u5347\u7ea7\u8fd4\u8fd8\u00a5" + item.getMy_membalacne());
        }

        // Each seller field is applied only when it is non-empty, after the recycled row's shop
        // is cleared. The catch stops a bad seller entry from failing the whole bind.
        Glide.with(mContext).clear((View) helper.getView(R.id.shop_image));
        helper.setText(R.id.shop_name, "");
        try {
            // When there is no seller, the shop image and name stay in the cleared state set just
            // above.
            if (item.getSeller() != null) {
                if (!TextUtils.isEmpty(item.getSeller().getIco())) {
                    Glide.with(mContext).load(item.getSeller().getIco()).into((ImageView) helper.getView(R.id.shop_image));
                }

                if (!TextUtils.isEmpty(item.getSeller().getName())) {
                    helper.setText(R.id.shop_name, item.getSeller().getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
