/*
 * Builds the banner in code from a full-size ViewPager and a row of dots pinned to the bottom
 * centre. setImageResources copies the URLs, rebuilds one dot per URL and installs a fresh
 * BannerAdapter. The page-change listener recolours the dots on each page change. One cycleTask on
 * a main-looper Handler turns the page and then reposts itself. Start, pause and detach all remove
 * it first, so at most one copy is ever queued.
 */
package com.bralevo.lib.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages of images loaded from URLs, with a row of dots, turning to the next page every
 * few seconds while cycling is on. setImageResources starts cycling; pushImageCycle pauses it and
 * startImageCycle resumes it.
 */
public class MyViewPagerBanners extends FrameLayout {

    public interface PagerBannersListener {
        void onImageClick(int position, View imageView);
    }

    /**
     * The gap between page turns, and also the wait before the first turn after startImageCycle.
     */
    private static final long CYCLE_DELAY_MILLIS = 3000;

    private final ViewPager viewPager;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> imageUrls = new ArrayList<>();
    private PagerBannersListener listener;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            // Wraps around at the end: with 3 images on page 2, (2+1)%3 gives page 0. With one
            // image or none the page is never turned, but the task still reposts itself.
            if (imageUrls.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.size(), true);
            }
            handler.postDelayed(this, CYCLE_DELAY_MILLIS);
        }
    };

    public MyViewPagerBanners(Context context) {
        this(context, null);
    }

    public MyViewPagerBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(dots, dotsParams);
        // Keeps the highlighted dot in step with swipes as well as with the automatic turns.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /** Shows these images (a tap on one calls the listener with its index) and starts cycling. */
    public void setImageResources(List<String> urls, PagerBannersListener listener) {
        this.listener = listener;
        imageUrls.clear();
        if (urls != null) {
            imageUrls.addAll(urls);
        }
        // Dots are rebuilt from scratch so that their count always equals the number of images.
        dots.removeAllViews();
        for (int i = 0; i < imageUrls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            dots.addView(dot, params);
        }
        // A single image gets no dots, which matches the cycle task never turning a one-page
        // banner.
        dots.setVisibility(imageUrls.size() > 1 ? VISIBLE : GONE);
        // A new adapter makes the pager drop its old pages and start again at the first page,
        // which is why dot 0 is selected next.
        viewPager.setAdapter(new BannerAdapter());
        selectDot(0);
        startImageCycle();
    }

    public void startImageCycle() {
        // Removing the task first stops a repeated call from queuing a second copy, which would
        // turn the pages twice as often.
        handler.removeCallbacks(cycleTask);
        handler.postDelayed(cycleTask, CYCLE_DELAY_MILLIS);
    }

    /** Pauses the cycling. */
    public void pushImageCycle() {
        handler.removeCallbacks(cycleTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The cycle is not restarted on reattach, so the caller must call startImageCycle again.
        pushImageCycle();
        super.onDetachedFromWindow();
    }

    /**
     * Gives every dot a new oval: opaque white for the selected index and half-transparent white
     * (alpha 0x80) for the rest.
     */
    private void selectDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(circle);
        }
    }

    /**
     * Converts dp to pixels by the display density, rounded: 6dp at density 2.0 gives 12px.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The position is fixed for each page, so the tap reports that image's index. The
            // listener is read at tap time and may be null.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, v);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(imageView).load(imageUrls.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not reused: a page leaving the pager's range is removed, and its image is
            // loaded again when it comes back.
            container.removeView((View) object);
        }
    }
}
