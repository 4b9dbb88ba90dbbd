/*
 * ListView adapter for product results that uses the view-holder pattern. getView inflates
 * newshop_item only when no view is recycled, stores its six views in a ViewHolder kept in the
 * view's tag, and then fills title, sales, price, deduction and image for the item. The button
 * text comes from the "userInfo" preference parsed as LoginBean.AppConfigBean.
 */
package com.bralavik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.ntsshop.tts.R;
import com.squareup.picasso.Picasso;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.LoginBean;

import java.util.List;

public  class NewResultAdapter extends BaseAdapter {

    /**
     * The constructor keeps the caller's list without copying it, so changes to that list appear
     * after notifyDataSetChanged.
     */
    private List<ItemBean> items;
    private Context context;

    public NewResultAdapter(List<ItemBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.newshop_item, null);
            viewHolder = new ViewHolder();
            viewHolder.product_img = convertView.findViewById(R.id.product_img);
            viewHolder.title_product = convertView.findViewById(R.id.title_product);
            viewHolder.dikou = convertView.findViewById(R.id.dikou);
            viewHolder.taobao_price = convertView.findViewById(R.id.taobao_price);
            viewHolder.taobao_xiaoliang = convertView.findViewById(R.id.taobao_xiaoliang);
            viewHolder.away_buy = convertView.findViewById(R.id.away_buy);
            convertView.setTag(viewHolder);
        } else {
            // A reused row already carries its ViewHolder in the tag, so no findViewById calls are
            // repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ItemBean itemBean = items.get(position);
        String userInfo = PreferenceUtils.getPrefString(context, "userInfo", "");
        // With an empty preference the button text is not set, and a recycled row keeps whatever
        // text it last had.
        if (!TextUtils.isEmpty(userInfo)) {
            // The preference is read and parsed again on every getView call.
            LoginBean.AppConfigBean appConfig = new Gson().fromJson(userInfo, LoginBean.AppConfigBean.class);
            viewHolder.away_buy.setText(appConfig.getBtn_label());
        }
        viewHolder.title_product.setText(itemBean.getTitle());
        viewHolder.taobao_xiaoliang.setText("\u9500\u91cf\uff1a" + itemBean.getSales());
        viewHolder.taobao_price.setText("\u6dd8\u5b9d\u4ef7\uff1a" + itemBean.getOld_price());
        viewHolder.dikou.setText("\u53ef\u62b5\u6263\uff1a" + itemBean.getCoupon_price());
        // Picasso loads into the cached ImageView, which the row may reuse for another item after
        // scrolling.
        Picasso.with(context).load(itemBean.getMaster_image()).into(viewHolder.product_img);
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row so they are found once per inflated view.
     */
    public class ViewHolder {
        private ImageView product_img;
        private TextView title_product, dikou, taobao_price, taobao_xiaoliang, away_buy;
    }
}
