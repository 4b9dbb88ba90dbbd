/*
 * Binds one product card in a brand's horizontal strip: image, title with a type mark from
 * CommodityImageHelper, end price, struck-through old price and coupon amount. BrandDataAdapter
 * creates it for each brand row.
 */
package com.bralavik.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.tts.R;
import com.bralavik.bean.ItemListBean;
import com.utils.CommodityImageHelper;

import java.util.List;

public class BrandDataItemAdapter extends BaseQuickAdapter<ItemListBean, BaseViewHolder> {
    public BrandDataItemAdapter(@Nullable List<ItemListBean> data) {
        super(R.layout.item_hot_recommend, data);
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder holder, ItemListBean bean) {
        ImageView imageView = holder.getView(com.bralevo.lib.R.id.image_view);
        Glide.with(mContext).load(bean.getMaster_image()).into(imageView);
        holder.setText(R.id.title_text, CommodityImageHelper.INSTANCE.setCommodityLeftImage(mContext, bean.getItem_type(), bean.getTitle()));
        holder.setText(R.id.now_price, bean.getEnd_price());
        TextView oldPriceText = holder.getView(R.id.old_price);
        // setFlags replaces all existing paint flags with strike-through plus anti-alias. It is
        // applied on every bind, so each recycled row shows the same style.
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The end price above is set as it comes, while the old price and coupon get fixed text
        // added around them.
        oldPriceText.setText("\u00a5" + bean.getOld_price());
        holder.setText(R.id.coupons_text, bean.getCoupon_price() + "\u5143\u5238");
    }
}
