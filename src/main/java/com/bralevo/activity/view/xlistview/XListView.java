/*
 * Adds a header row whose height follows the finger while the list is at its top, and a footer row
 * that starts a page load when tapped. On a move, the touch handling resizes the header. On
 * release, it either starts a refresh (when the header is past refreshHeight) or closes the
 * header. The refreshing and loading flags keep a refresh and a load from overlapping until
 * onLoadComplete() clears both.
 */
package com.bralevo.activity.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down at its top and loads the next page from a footer
 * tapped at its end. The pull header is the list's first row, so item positions count from 1.
 * The listener's work ends with onLoadComplete().
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Share of the finger's travel that opens the header. */
    private static final float DRAG_RATE = 0.5f;

    /**
     * The height of headerText is the header's visible height: setHeaderHeight changes it and
     * onTouchEvent reads it back.
     */
    private final TextView headerText;
    private final TextView footerText;
    /**
     * This is 60 dp in pixels. It is the height that arms a refresh, the height held while
     * refreshing, and also the footer's height.
     */
    private final int refreshHeight;
    private IXListViewListener listener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no gesture is in progress, so the first move after it counts as zero travel.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        // The header starts at height 0, so it stays invisible until pulled.
        header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setText("加载更多");
        footerText.setVisibility(GONE);
        footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, refreshHeight));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored during a refresh or load, when loading is switched off, or
                // without a listener. loading stays true until onLoadComplete().
                if (pullLoadEnable && !loading && !refreshing && listener != null) {
                    loading = true;
                    footerText.setText("正在加载...");
                    listener.onLoadMore();
                }
            }
        });
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /** Shows the load-more footer (when more pages may follow) or hides it. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Only the text is hidden; the footer row itself stays in the list and still takes taps.
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Ends a refresh or a load: the header closes and the footer offers the next page again. */
    public void onLoadComplete() {
        refreshing = false;
        loading = false;
        setHeaderHeight(0);
        footerText.setText("加载更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The header grows by half the finger's travel: a 200 px pull opens it 100 px. On
                // a density-3 screen, arming at 180 px takes more than 360 px of pull.
                float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerText.getLayoutParams().height;
                // The first row must be in view. Once the header is open, upward moves shrink it
                // as well, and the event is consumed so the list does not scroll at the same time.
                if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    setHeaderHeight((int) (height + dy * DRAG_RATE));
                    headerText.setText(headerText.getLayoutParams().height > refreshHeight ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A release past refreshHeight starts a refresh and holds the header at
                // refreshHeight; a shorter release closes it. While a refresh runs, the header is
                // left as it is.
                if (!refreshing && headerText.getLayoutParams().height > refreshHeight && listener != null) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    headerText.setText("正在刷新...");
                    listener.onRefresh();
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        // Clamped at 0 so an upward drag cannot give a negative height.
        params.height = Math.max(height, 0);
        headerText.setLayoutParams(params);
    }
}
