package com.bralevo.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter that inflates one layout per row and leaves the binding to convert. The list is
 * the caller's own: change it and call notifyDataSetChanged().
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mDatas;
    private final int layoutId;
    private final boolean withPosition;

    /**
     * @param withPosition true: rows are bound by convert(ViewHolder, T, int);
     *                     false: by convert(ViewHolder, T)
     */
    public CommonAdapter(Context context, List<T> datas, int layoutId, boolean withPosition) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
        this.withPosition = withPosition;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
        if (withPosition) {
            convert(holder, getItem(position), position);
        } else {
            convert(holder, getItem(position));
        }
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);

    public void convert(ViewHolder holder, T item, int position) {
    }
}
