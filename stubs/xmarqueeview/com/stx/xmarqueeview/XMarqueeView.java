/*
 * Stand-in for XMarqueeView (com.stx.xmarqueeview), which no registry here serves: a ViewFlipper
 * whose lines come from an adapter and scroll up one after the other.
 */
package com.stx.xmarqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class XMarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;

    private XMarqueeViewAdapter adapter;
    private boolean flipping;

    public XMarqueeView(Context context) {
        this(context, null);
    }

    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /** Replaces the lines with one view per item of {@code adapter}, made and bound by it. */
    @SuppressWarnings("unchecked")
    public void setAdapter(XMarqueeViewAdapter adapter) {
        this.adapter = adapter;
        super.stopFlipping();
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                View line = adapter.onCreateView(this);
                adapter.onBindView(this, line, i);
                addView(line);
            }
        }
        if (flipping) {
            startFlipping();
        }
    }

    public XMarqueeViewAdapter getAdapter() {
        return adapter;
    }

    /** Flips through the lines every few seconds; a single line stays still. Lines set later flip too. */
    @Override
    public void startFlipping() {
        flipping = true;
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }

    @Override
    public void stopFlipping() {
        flipping = false;
        super.stopFlipping();
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
