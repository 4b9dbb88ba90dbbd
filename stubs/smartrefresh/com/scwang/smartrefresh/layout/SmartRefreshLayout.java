/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry here
 * serves: a layout holding one content view (usually a RecyclerView). Pulling down while the
 * content is at its top, or calling autoRefresh(), shows a header with a spinner and calls the
 * refresh listener; pulling up while the content is at its end calls the load-more listener (when
 * load-more is enabled). finishRefresh()/finishLoadMore() hide them again. The header and footer
 * are built in code. Only the members the app calls.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    /** Share of the finger's travel that moves the content. */
    private static final float DRAG_RATE = 0.5f;

    private final Indicator header;
    private final Indicator footer;
    private final int indicatorHeight;
    private final int touchSlop;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    private boolean loadMoreSetByCaller;

    private int state = IDLE;
    /** How far the content is moved: above 0 the header shows, below 0 the footer. */
    private float offset;
    private ValueAnimator animator;
    private float downX, downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int drag;

    private final Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (state == REFRESHING) {
                animateTo(indicatorHeight);
                notifyRefresh();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics()));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new Indicator(context, "下拉可以刷新", "释放立即刷新", "正在刷新...");
        footer = new Indicator(context, "上拉加载更多", "释放立即加载", "正在加载...");
        addView(header);
        addView(footer);
    }

    // ---- RefreshLayout

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        loadMoreSetByCaller = true;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSetByCaller) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    /**
     * Shows the refreshing state at once; the listener is called from the message queue, so a
     * listener set right after this call is the one called.
     */
    @Override
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        state = REFRESHING;
        header.show(Indicator.WORKING);
        removeCallbacks(autoRefreshTask);
        post(autoRefreshTask);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        if (delayed > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishRefresh(0);
                }
            }, delayed);
            return this;
        }
        removeCallbacks(autoRefreshTask);
        if (state == REFRESHING) {
            state = IDLE;
            header.show(Indicator.PULL);
            if (drag == 0) {
                animateTo(0);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        if (delayed > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishLoadMore(0);
                }
            }, delayed);
            return this;
        }
        if (state == LOADING) {
            state = IDLE;
            footer.show(Indicator.PULL);
            if (drag == 0) {
                animateTo(0);
            }
        }
        return this;
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            // With no refresh listener this stub closes the header at once, unlike
            // SmartRefreshLayout, which (when no multi-purpose listener is set either) calls
            // finishRefresh(3000) and keeps the header open for three seconds.
            finishRefresh();
        }
    }

    private void notifyLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            // With no load-more listener this stub closes the footer at once, unlike
            // SmartRefreshLayout, which (when no multi-purpose listener is set either) calls
            // finishLoadMore(2000) and keeps the footer open for two seconds.
            finishLoadMore();
        }
    }

    // ---- pulling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                drag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == 0) {
                    startDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drag = 0;
                break;
            default:
                break;
        }
        return drag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                drag = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drag == 0 && !startDrag(ev)) {
                    return true;
                }
                float pulled = (ev.getY() - downY) * DRAG_RATE;
                setOffset(drag > 0 ? Math.max(0, pulled) : Math.min(0, pulled));
                Indicator indicator = drag > 0 ? header : footer;
                indicator.show(Math.abs(offset) >= indicatorHeight ? Indicator.RELEASE : Indicator.PULL);
                return true;
            case MotionEvent.ACTION_UP:
                if (drag != 0) {
                    release();
                }
                drag = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (drag != 0) {
                    header.show(Indicator.PULL);
                    footer.show(Indicator.PULL);
                    animateTo(0);
                }
                drag = 0;
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull when the finger has moved vertically and the content can't scroll that way. */
    private boolean startDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (state != IDLE || Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        View target = scrollTarget(content());
        if (dy > 0 && (target == null || !target.canScrollVertically(-1))) {
            drag = 1;
        } else if (dy < 0 && enableLoadMore && (target == null || !target.canScrollVertically(1))) {
            drag = -1;
        } else {
            return false;
        }
        downY = ev.getY();
        if (animator != null) {
            animator.cancel();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void release() {
        if (drag > 0 && offset >= indicatorHeight) {
            state = REFRESHING;
            header.show(Indicator.WORKING);
            animateTo(indicatorHeight);
            notifyRefresh();
        } else if (drag < 0 && -offset >= indicatorHeight) {
            state = LOADING;
            footer.show(Indicator.WORKING);
            animateTo(-indicatorHeight);
            notifyLoadMore();
        } else {
            header.show(Indicator.PULL);
            footer.show(Indicator.PULL);
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Moves the content (and the header or footer with it) by scrolling this layout. */
    private void setOffset(float value) {
        offset = value;
        scrollTo(0, Math.round(-value));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        setOffset(state == REFRESHING ? indicatorHeight : state == LOADING ? -indicatorHeight : 0);
        super.onDetachedFromWindow();
    }

    // ---- children

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /** The view that scrolls: the content itself, or the first scrolling view inside it. */
    private static View scrollTarget(View view) {
        if (view == null || isScrolling(view) || !(view instanceof ViewGroup)) {
            return view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = scrollTarget(group.getChildAt(i));
            if (found != null && isScrolling(found)) {
                return found;
            }
        }
        return view;
    }

    private static boolean isScrolling(View view) {
        return view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0, contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == footer || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            contentWidth = Math.max(contentWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int indicatorWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int indicatorHeightSpec = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
        header.measure(indicatorWidthSpec, indicatorHeightSpec);
        footer.measure(indicatorWidthSpec, indicatorHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == footer || child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        header.layout(0, -indicatorHeight, width, 0);
        footer.layout(0, height, width, height + indicatorHeight);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** The header or footer: a spinner while working and a line of text. */
    private static final class Indicator extends LinearLayout {
        static final int PULL = 0, RELEASE = 1, WORKING = 2;

        private final ProgressBar progress;
        private final TextView text;
        private final String[] texts;

        Indicator(Context context, String pull, String release, String working) {
            super(context);
            texts = new String[]{pull, release, working};
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setIndeterminate(true);
            addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setTextColor(Color.GRAY);
            text.setPadding(Math.round(8 * getResources().getDisplayMetrics().density), 0, 0, 0);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            show(PULL);
        }

        void show(int which) {
            progress.setVisibility(which == WORKING ? VISIBLE : GONE);
            text.setText(texts[which]);
        }
    }
}
