/*
 * Binds one brand section per row. The header gets its background from the brand image, plus a
 * title, a tip and an icon. A "more" link opens SpecialCommodityActivity with the brand's cid and
 * subcid. A nested horizontal list, driven by BrandDataItemAdapter, shows the brand's items, and
 * tapping one opens CommodityDetailActivity with that item's id.
 */
package com.bralavik.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.tts.R;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.activity.SpecialCommodityActivity;
import com.bralavik.bean.BrandDataBean;
import com.bralavik.bean.ItemListBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BrandDataAdapter extends BaseQuickAdapter<BrandDataBean, BaseViewHolder> {
    public BrandDataAdapter(@Nullable List<BrandDataBean> data) {
        super(R.layout.item_brand_data, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(final BaseViewHolder holder, final BrandDataBean bean) {
        final RelativeLayout topRelativeLayout = holder.getView(R.id.topRelativeLayout);
        // A custom target is needed because the image becomes the RelativeLayout's background
        // rather than the content of an ImageView.
        SimpleTarget target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NotNull Drawable resource, Transition<? super Drawable> transition) {
                topRelativeLayout.setBackground(resource);
            }
        };
        // The recycled row's earlier request is cleared so it cannot set an old brand's background.
        Glide.with(mContext).clear((SimpleTarget) topRelativeLayout.getTag(R.id.topRelativeLayout));
        // The target is stored under the key R.id.topRelativeLayout, so the next bind of this
        // recycled view can find it and clear it.
        topRelativeLayout.setTag(R.id.topRelativeLayout, target);
        Glide.with(mContext).load(bean.getImg()).into(target);
        holder.setText(R.id.titleText, bean.getTitle());
        holder.setText(R.id.tipText, bean.getTip());
        holder.getView(R.id.moreBrandText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(mContext, SpecialCommodityActivity.class);
                    // Concatenating with an empty string makes both extras Strings, whatever type
                    // the getters return.
                    intent.putExtra("class_id", "" + bean.getCid());
                    intent.putExtra("subcid", "" + bean.getSubcid());
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Glide.with(mContext).load(bean.getIco()).into((ImageView) holder.getView(R.id.icoImageView));

        final RecyclerView recyclerView = holder.getView(R.id.brandItemRecyclerView);
        // A new layout manager and adapter are created on every bind, so the nested list always
        // shows exactly the bound brand's items.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        final List<ItemListBean> dataList = new ArrayList<>();
        // dataList is the single list that both the nested adapter and the click handler index, so
        // a tapped position maps to the item shown at that position.
        dataList.addAll(bean.getItem_list());
        final BrandDataItemAdapter brandDataItemAdapter = new BrandDataItemAdapter(dataList);
        recyclerView.setAdapter(brandDataItemAdapter);
        brandDataItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                // position is the index inside the nested adapter, not inside this outer list.
                intent.putExtra("item_id", dataList.get(position).getItem_id());
                mContext.startActivity(intent);
            }
        });
    }
}
