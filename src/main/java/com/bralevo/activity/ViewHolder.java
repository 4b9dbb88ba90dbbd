package com.bralevo.activity;

import android.util.SparseArray;
import android.view.View;

/** Finds a row's child views once and keeps them in the row's tag for the next bind. */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static View getViewID(View parent, int id) {
        SparseArray<View> views = (SparseArray<View>) parent.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            parent.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = parent.findViewById(id);
            views.put(id, child);
        }
        return child;
    }
}
