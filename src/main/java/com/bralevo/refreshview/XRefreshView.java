/*
 * Drives the pull with a header TextView it inserts as child 0 at height 0, so the layout's
 * content becomes child 1. onInterceptTouchEvent records the down point and takes the gesture once
 * a move passes the touch slop in an allowed direction. onTouchEvent then turns the finger's
 * travel into header height and, on release, starts a refresh or asks for more. The refreshing
 * flag is set by startRefresh and cleared only by completeRefresh; while it is set, both touch
 * handlers ignore moves and releases, so the header stays open at refreshHeight.
 */
package com.bralevo.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh around one content view (the child given in the layout). Pulling down while the
 * content is at its top, or startRefresh(), opens a header and calls onRefresh until
 * completeRefresh(); pulling up at the content's end calls onLoadMore when load-more is enabled.
 */
public class XRefreshView extends LinearLayout {

    /**
     * onHeaderMove gets the header height over refreshHeight (above 1 once a release would
     * refresh) and that height in pixels. onRelease gets 1 after a downward pull and -1 after an
     * upward one. This class calls onLoadMore only with false.
     */
    public interface XRefreshViewListener {
        void onHeaderMove(double headerMovePercent, int offsetY);

        void onRelease(float direction);

        void onRefresh();

        void onLoadMore(boolean isSilence);
    }

    /** Share of the finger's travel that opens the header. */
    private static final float DRAG_RATE = 0.5f;

    private final TextView header;
    /**
     * 60dp in pixels, e.g. 120 at density 2: the height of the open header, and the pull a release
     * must pass.
     */
    private final int refreshHeight;
    private final int touchSlop;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoRefresh;
    private boolean refreshing;
    private float downY;
    /** How far the finger has pulled: down above 0, up below 0. */
    private int pulled;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // Index 0 keeps the header above the content the layout adds afterwards; zero height hides
        // it until a pull or a refresh.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** Refreshes once the view is shown. */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /** Opens the header and calls onRefresh, unless a refresh is running already. */
    public void startRefresh() {
        // A call during a running refresh does nothing, so onRefresh fires once per refresh until
        // completeRefresh.
        if (!pullRefreshEnable || refreshing) {
            return;
        }
        refreshing = true;
        setHeader(refreshHeight, "正在刷新...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void completeRefresh() {
        refreshing = false;
        setHeader(0, "");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRefresh) {
            startRefresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Both handlers reset the origin on down, because a child may take the down and only
            // later moves reach this view through interception.
            downY = ev.getY();
            pulled = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
            float dy = ev.getY() - downY;
            View content = getChildCount() > 1 ? getChildAt(1) : null;
            boolean atTop = content == null || !content.canScrollVertically(-1);
            boolean atEnd = content == null || !content.canScrollVertically(1);
            // Returning true hands the rest of the gesture to onTouchEvent; a drift smaller than
            // the slop still goes to the content.
            return (pullRefreshEnable && dy > touchSlop && atTop) || (pullLoadEnable && dy < -touchSlop && atEnd);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulled = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (refreshing) {
                    break;
                }
                // Half the finger's travel: a 300px drag down opens 150px, which at density 2
                // passes the 120px refreshHeight, shows 松开刷新 and reports 1.25.
                pulled = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (pulled > 0 && pullRefreshEnable) {
                    setHeader(pulled, pulled > refreshHeight ? "松开刷新" : "下拉刷新");
                    if (listener != null) {
                        listener.onHeaderMove((double) pulled / refreshHeight, pulled);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshing) {
                    break;
                }
                if (listener != null && pulled != 0) {
                    listener.onRelease(pulled > 0 ? 1 : -1);
                }
                // Collapsing first matters: startRefresh reopens the header at refreshHeight, and
                // the reverse order would shut it again.
                setHeader(0, "");
                if (pullRefreshEnable && pulled > refreshHeight) {
                    startRefresh();
                } else if (pullLoadEnable && pulled < -refreshHeight && listener != null) {
                    listener.onLoadMore(false);
                }
                pulled = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeader(int height, String text) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
        header.setText(text);
    }
}
