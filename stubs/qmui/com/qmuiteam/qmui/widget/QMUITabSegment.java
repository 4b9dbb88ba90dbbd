/*
 * Stand-in for QMUI 1.x QMUITabSegment (com.qmuiteam.qmui.widget), which no registry here serves:
 * a row of tabs taken from a ViewPager adapter's page titles. The selected tab is drawn in the
 * selected colour, with an optional line under it that follows the pager's scrolling. In
 * MODE_FIXED the tabs share the width; in MODE_SCROLLABLE each tab is as wide as its title and the
 * row scrolls horizontally. Tapping a tab turns the pager to that page. Only the members the app
 * calls.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps a row of TextView tabs in step with one ViewPager: setupWithViewPager moves the page and
 * adapter listeners to the new pager and the data observer to its adapter, and every adapter swap
 * or data change runs reset, which rebuilds the tabs and selects the current page, clamped to the
 * last tab. Scroll callbacks store the page and fraction that TabContainer.dispatchDraw uses to
 * slide the line between two tabs' bounds, so an offset of 0.5 puts it halfway. select recolours
 * the titles and, when scrollable, posts a scroll that centres the tab once it has been laid out.
 */
public class QMUITabSegment extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final TabContainer container;
    private final float density;

    private int mode = MODE_FIXED;
    private boolean hasIndicator = true;
    private boolean indicatorWidthAdjustContent = true;
    private int normalColor = 0xFF666666;
    private int selectedColor = 0xFF000000;
    private int selected = -1;
    /** Page position and offset reported by the pager, for the indicator while swiping. */
    private int scrollPosition;
    private float scrollOffset;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
            scrollOffset = positionOffset;
            container.invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
                scrollPosition = viewPager.getCurrentItem();
                scrollOffset = 0;
                container.invalidate();
            }
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter,
                                     @Nullable PagerAdapter newAdapter) {
            watchAdapter(newAdapter);
            reset();
        }
    };

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUITabSegment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        container = new TabContainer(context);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).setLayoutParams(tabLayoutParams());
            }
            requestLayout();
        }
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
        container.invalidate();
    }

    /** True: the line is as wide as the title; false: as wide as the whole tab. */
    public void setIndicatorWidthAdjustContent(boolean adjustContent) {
        indicatorWidthAdjustContent = adjustContent;
        container.invalidate();
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
        updateColors();
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
        updateColors();
        container.invalidate();
    }

    /** Follows {@code pager}: its page titles become the tabs, and tabs and pages select each other. */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            pager.addOnAdapterChangeListener(adapterListener);
            watchAdapter(pager.getAdapter());
        } else {
            watchAdapter(null);
        }
        reset();
    }

    /** Rebuilds the tabs from the pager's adapter and selects the pager's current page. */
    public void reset() {
        container.removeAllViews();
        selected = -1;
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            container.addView(createTab(adapter.getPageTitle(i), i), tabLayoutParams());
        }
        if (count > 0) {
            scrollPosition = Math.min(viewPager.getCurrentItem(), count - 1);
            scrollOffset = 0;
            select(scrollPosition);
        }
        container.invalidate();
    }

    private void watchAdapter(PagerAdapter adapter) {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    private TextView createTab(CharSequence title, final int index) {
        TextView tab = new TextView(getContext());
        tab.setText(title == null ? "" : title);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setEllipsize(TextUtils.TruncateAt.END);
        int horizontal = Math.round(12 * density), vertical = Math.round(10 * density);
        tab.setPadding(horizontal, vertical, horizontal, vertical);
        tab.setTextColor(normalColor);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null && viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()) {
                    viewPager.setCurrentItem(index); // the pager's callbacks move the selection
                } else {
                    scrollPosition = index;
                    scrollOffset = 0;
                    select(index);
                }
            }
        });
        return tab;
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        return mode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private void select(int index) {
        if (index < 0 || index >= container.getChildCount()) {
            return;
        }
        selected = index;
        updateColors();
        container.invalidate();
        final View tab = container.getChildAt(index);
        if (mode == MODE_SCROLLABLE) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
                }
            });
        }
    }

    private void updateColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selected ? selectedColor : normalColor);
        }
    }

    /** In MODE_FIXED the tabs are squeezed into the visible width instead of scrolling. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mode == MODE_FIXED) {
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            if (width > 0 && container.getMeasuredWidth() != width) {
                container.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(container.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    /** The row of tabs; draws the indicator line under the selected one. */
    private final class TabContainer extends LinearLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TabContainer(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (!hasIndicator || selected < 0 || getChildCount() == 0) {
                return;
            }
            int from = Math.max(0, Math.min(scrollPosition, getChildCount() - 1));
            float[] a = bounds((TextView) getChildAt(from));
            float left = a[0], right = a[1];
            if (scrollOffset > 0 && from + 1 < getChildCount()) {
                float[] b = bounds((TextView) getChildAt(from + 1));
                left += (b[0] - a[0]) * scrollOffset;
                right += (b[1] - a[1]) * scrollOffset;
            }
            paint.setColor(selectedColor);
            float height = 2 * density;
            canvas.drawRect(left, getHeight() - height, right, getHeight(), paint);
        }

        /** Left and right of the indicator under {@code tab}. */
        private float[] bounds(TextView tab) {
            if (!indicatorWidthAdjustContent) {
                return new float[]{tab.getLeft(), tab.getRight()};
            }
            float inner = tab.getWidth() - tab.getPaddingLeft() - tab.getPaddingRight();
            float textWidth = Math.min(inner, tab.getPaint().measureText(tab.getText().toString()));
            float center = (tab.getLeft() + tab.getRight()) / 2f;
            return new float[]{center - textWidth / 2, center + textWidth / 2};
        }
    }
}
