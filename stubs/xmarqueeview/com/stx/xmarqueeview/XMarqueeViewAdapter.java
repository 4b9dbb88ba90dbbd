/*
 * Stand-in for XMarqueeView (com.stx.xmarqueeview), which no registry here serves: the adapter
 * that makes and fills one marquee line per item.
 */
package com.stx.xmarqueeview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class XMarqueeViewAdapter<T> {

    /** The caller's list itself (an empty one when it gave none). */
    protected List<T> mDatas;

    public XMarqueeViewAdapter(List<T> datas) {
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    /** Makes the view of one line. */
    public abstract View onCreateView(XMarqueeView parent);

    /** Fills {@code view}, made by onCreateView, with item {@code position}; {@code parent} is the marquee. */
    public abstract void onBindView(View parent, View view, int position);

    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
