/*
 * Draws its own text, starting just past the right edge and moving it left by STEP pixels each
 * frame until it has fully left the view, then starting over. While scrolling, every onDraw
 * requests the next frame. Before init() the view draws as a normal TextView.
 */
package com.bralevo.activity.view.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line notice that scrolls from right to left. Set the text, then init(), then startScroll().
 */
public class MyText extends TextView {

    private static final float STEP = 1.5f;//每帧移动的像素

    private String text = "";
    private Paint paint;
    private float textLength;
    private float viewPlusTextLength;//从右边进入到完全离开左边的距离
    /**
     * This is the upper bound for step: at that value the text's right end reaches x = 0 and step
     * resets.
     */
    private float viewPlusTwoTextLength;
    private float step;
    private float y;
    private boolean isStarting = false;

    public MyText(Context context) {
        super(context);
    }

    public MyText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Measures the current text against this view's width (the window's width before layout). */
    public void init(WindowManager windowManager) {
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        text = getText().toString();
        textLength = paint.measureText(text);
        float viewWidth = getWidth();
        if (viewWidth == 0 && windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            viewWidth = metrics.widthPixels;
        }
        // Starting step at textLength puts the text's left end at x = viewWidth. For example, with
        // width 1080 and text 200 the left end starts at 1280 - 200 = 1080, and the reset limit of
        // 1480 moves it to -200.
        step = textLength;
        viewPlusTextLength = viewWidth + textLength;
        viewPlusTwoTextLength = viewWidth + textLength * 2;
        // Places the baseline so the tops of the glyphs sit at the top padding; ascent() is
        // negative, hence the subtraction.
        y = getPaddingTop() - paint.ascent();
    }

    public void startScroll() {
        isStarting = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawText(text, viewPlusTextLength - step, y, paint);
        // Before startScroll() the text is drawn at its starting spot and no further frames are
        // requested.
        if (!isStarting) {
            return;
        }
        // At 1.5 px per frame, a 1080 px view with 200 px of text takes (1480 - 200) / 1.5, about
        // 853 frames, per pass.
        step += STEP;
        if (step > viewPlusTwoTextLength) {
            step = textLength;
        }
        invalidate();
    }
}
