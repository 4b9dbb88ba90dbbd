package com.bralevo.activity.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image views of the shop-image upload screen. */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
