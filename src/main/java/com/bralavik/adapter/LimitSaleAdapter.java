/*
 * Binds one limited-sale product: image, title, coupon, the estimated profit ygsr, a computed
 * current price, a struck-through old price, a rebate amount and an optional upgrade-rebate line.
 */
package com.bralavik.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.tts.R;
import com.bralavik.bean.GetRushBuyBean;
import com.bralavik.utils.MathUtil;
import com.utils.CommodityImageHelper;

import java.util.List;

public class LimitSaleAdapter extends BaseQuickAdapter<GetRushBuyBean, BaseViewHolder> {
    public LimitSaleAdapter(@Nullable List<GetRushBuyBean> data) {
        super(R.layout.item_limit_sale, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, GetRushBuyBean item) {
        Glide.with(mContext).load(item.getPic()).into((ImageView) helper.getView(com.bralevo.lib.R.id.image_view));
        helper.setText(R.id.title_text, CommodityImageHelper.INSTANCE.setCommodityLeftImage(mContext, item.getItem_type(), item.getTitle()));
        helper.setText(R.id.coupons_price, "\u5238\u00a5" + item.getCoupon_price());
        helper.setText(R.id.profit_text, "\u9884\u4f30\u6536\u76ca:\u00a5" + item.getYgsr());

        try {
            // The current price is the old price minus the coupon, formatted by
            // MathUtil.reservedDecimal. For example, an old price of 59.9 and a coupon of 10 pass
            // about 49.9 to it. If this throws, the error is logged and now_price keeps its
            // previous text.
            helper.setText(R.id.now_price, "" + MathUtil.reservedDecimal(item.getOld_price() - item.getCoupon_price()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView oldPriceText = helper.getView(R.id.old_price);
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // This shows the raw old price, while the computed price above uses the same value minus
        // the coupon.
        oldPriceText.setText("\u00a5" + item.getOld_price());
        helper.setText(R.id.coupon_price, "\u00a5" + item.getCoupon_price());
        helper.setText(R.id.fan_price, "\u8fd4\u00a5" + item.getMy_defbalacne());
        TextView shengjiFanPriceText = helper.getView(R.id.shengjifan_price);
        // An is_up_mem of 0 hides the upgrade line, and anything else shows it. Setting the
        // visibility in both branches keeps recycled rows correct.
        if (item.getIs_up_mem() == 0) {
            shengjiFanPriceText.setVisibility(View.GONE);
        } else {
            shengjiFanPriceText.setVisibility(View.VISIBLE);
            shengjiFanPriceText.setText("\u5347\u7ea7\u8fd4\u8fd8\u00a5" + item.getMy_membalacne());
        }
    }
}
