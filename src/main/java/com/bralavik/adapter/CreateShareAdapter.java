/*
 * Binds a selectable image cell: it loads the image and shows a checked or unchecked marker based
 * on isChecked. Taps on the marker go to BaseQuickAdapter's child-click listener. This adapter
 * changes no state itself, so the handler must flip the bean's flag and refresh the item.
 */
package com.bralavik.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ntsshop.tts.R;
import com.bralavik.bean.CreateShareBean;

import java.util.List;

public class CreateShareAdapter extends BaseQuickAdapter<CreateShareBean, BaseViewHolder> {
    public CreateShareAdapter(@Nullable List<CreateShareBean> data) {
        super(R.layout.item_create_share, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateShareBean item) {
        Glide.with(mContext).load(item.getImage()).into((ImageView) helper.getView(com.bralevo.lib.R.id.image_view));
        ImageView checkImage = helper.getView(R.id.check_image);
        if (item.isChecked()) {
            checkImage.setBackgroundResource(R.mipmap.pay_checked);
        } else {
            checkImage.setBackgroundResource(R.mipmap.pay_normal);
        }
        // The click is registered again on each bind, covering recycled rows.
        helper.addOnClickListener(R.id.check_image);
    }
}
