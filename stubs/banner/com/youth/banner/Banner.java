/*
 * Stand-in for youth Banner 1.x (com.youth.banner), which no registry here serves: a looping
 * ViewPager of images, each page made and filled by the given loader, with page dots and
 * auto-play. Only the members the app calls.
 */
package com.youth.banner;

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

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * With more than one image the pager holds a copy of the last image before the first and a copy
 * of the first after the last; settling on a copy jumps to the real page, so paging loops both
 * ways. Listeners are given positions in the image list.
 */
public class Banner extends FrameLayout {

    private static final int DOT_ON = 0xFFFFFFFF;
    private static final int DOT_OFF = 0x88FFFFFF;

    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<Object> images = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageLoaderInterface imageLoader;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int indicatorGravity = BannerConfig.CENTER;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean autoPlay = true;
    private int selected = -1;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1 && isAttachedToWindow()) {
                int current = pager.getCurrentItem();
                if (current >= pages.size() - 1) { // still on the copy of the first image
                    current = 1;
                    pager.setCurrentItem(current, false);
                }
                pager.setCurrentItem(current + 1, true);
                schedule(); // not postDelayed: paging may already have scheduled the next turn
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(6);
        dots.setPadding(pad, pad, pad, pad);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        pager.addOnPageChangeListener(new PageListener());
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** The images to page through, each handed as it is to the loader. Shown by {@link #start()}. */
    public Banner setImages(List<?> imageUrls) {
        // Copies the list and takes null as empty, whereas youth Banner keeps the caller's list
        // and calls size() on it, so null throws there.
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    /** {@link BannerConfig#CIRCLE_INDICATOR} shows page dots, {@link BannerConfig#NOT_INDICATOR} none. */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /** {@link BannerConfig#LEFT}, {@link BannerConfig#CENTER} or {@link BannerConfig#RIGHT}, along the bottom. */
    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    /** Builds the pages and dots from the images set so far, shows the first image and auto-plays. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        handler.removeCallbacks(nextPage);
        pages.clear();
        int count = images.size();
        int pageCount = count > 1 ? count + 2 : count;
        for (int i = 0; i < pageCount; i++) {
            final int position = count > 1 ? (i - 1 + count) % count : i;
            View page = imageLoader != null ? imageLoader.createImageView(getContext()) : null;
            if (page == null) {
                page = new ImageView(getContext());
            }
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(position), page);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) {
                        bannerListener.OnBannerClick(position);
                    }
                }
            });
            pages.add(page);
        }
        buildDots(count);
        selected = -1;
        pager.setAdapter(new Pages());
        pager.setCurrentItem(count > 1 ? 1 : 0, false);
        select(0);
        schedule();
        return this;
    }

    public void startAutoPlay() {
        autoPlay = true;
        schedule();
    }

    public void stopAutoPlay() {
        // Clears the flag, so attaching or an idle pager won't resume play. In youth Banner,
        // stopAutoPlay only removes the pending turn, and a later touch-up starts play again.
        autoPlay = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private void schedule() {
        handler.removeCallbacks(nextPage);
        if (autoPlay && pages.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(nextPage, BannerConfig.TIME);
        }
    }

    private void buildDots(int count) {
        dots.removeAllViews();
        dots.setVisibility(bannerStyle == BannerConfig.CIRCLE_INDICATOR && count > 1 ? VISIBLE : GONE);
        int size = dp(8);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(DOT_OFF);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            dots.addView(dot, params);
        }
        int horizontal = indicatorGravity == BannerConfig.LEFT ? Gravity.START
                : indicatorGravity == BannerConfig.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        LayoutParams params = (LayoutParams) dots.getLayoutParams();
        params.gravity = Gravity.BOTTOM | horizontal;
        dots.setLayoutParams(params);
    }

    private void select(int position) {
        if (position == selected) {
            return;
        }
        selected = position;
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((GradientDrawable) dots.getChildAt(i).getBackground()).setColor(i == position ? DOT_ON : DOT_OFF);
        }
    }

    /** The image index shown by pager page {@code page}. */
    private int toReal(int page) {
        int count = images.size();
        return count > 1 ? (page - 1 + count) % count : page;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null && !pages.isEmpty()) {
                pageChangeListener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            int real = toReal(position);
            if (real == selected) { // landing on a copy, or the jump from it, selects nothing new
                return;
            }
            select(real);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(real);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            int count = images.size();
            if (count > 1 && state != ViewPager.SCROLL_STATE_SETTLING) {
                int current = pager.getCurrentItem();
                if (current == 0) {
                    pager.setCurrentItem(count, false);
                } else if (current == count + 1) {
                    pager.setCurrentItem(1, false);
                }
            }
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // Auto-play pauses here only while the pager is dragged; youth Banner stops it on
                // any touch down on the banner and restarts it on touch up.
                handler.removeCallbacks(nextPage); // the user pages by hand: wait until let go
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                schedule();
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
