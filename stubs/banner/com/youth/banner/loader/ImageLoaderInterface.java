/*
 * Stand-in for youth Banner 1.x (com.youth.banner): makes the view of a banner page and shows
 * one image in it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    /** Shows {@code path} (whatever was given to setImages: a URL, a resource id, ...) in {@code view}. */
    void displayImage(Context context, Object path, T view);

    T createImageView(Context context);
}
