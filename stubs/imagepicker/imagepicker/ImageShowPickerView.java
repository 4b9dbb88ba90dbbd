/*
 * Stand-in for the ImageShowPicker widget (package imagepicker), which no registry here serves:
 * a grid of square cells, one per picture (with a delete mark when asked) plus an "add" cell
 * while there is room, built in code. Usable in XML as imagepicker.ImageShowPickerView.
 */
package imagepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a grid of square cells, one per picture plus an "add" cell while fewer than maxNum
 * pictures are held, and reports taps to the ImageShowPickerListener. Data changes and the loader
 * and layout setters go through refresh, which does nothing until show() has been called and then
 * rebuilds every row from scratch, oneLineShowNum cells per row. It pads the last row with Spaces
 * so those cells keep the same width: with 5 pictures, maxNum 9 and 4 per line, that is 6 cells,
 * rows of 4 and 2, plus 2 Spaces. getDataList hands out the view's own list, so delete taps also
 * change a list that callers already hold.
 */
public class ImageShowPickerView extends FrameLayout {

    private final List<ImageShowPickerBean> data = new ArrayList<>();
    private final LinearLayout grid;
    private ImageLoaderInterface loader;
    private ImageShowPickerListener listener;
    private int oneLineShowNum = 4;
    private int maxNum = 9;
    private boolean showDel = true;
    private boolean showAnim;
    private boolean shown;

    public ImageShowPickerView(Context context) {
        this(context, null);
    }

    public ImageShowPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageShowPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setImageLoaderInterface(ImageLoaderInterface loader) {
        this.loader = loader;
        refresh(data.size());
    }

    public void setOneLineShowNum(int oneLineShowNum) {
        this.oneLineShowNum = Math.max(1, oneLineShowNum);
        refresh(data.size());
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        refresh(data.size());
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
        refresh(data.size());
    }

    /** True: pictures added by addData grow into their cells. */
    public void setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }

    public void setPickerListener(ImageShowPickerListener listener) {
        this.listener = listener;
    }

    public <T extends ImageShowPickerBean> void setNewData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        refresh(data.size());
    }

    /** Appends the pictures (as many as maxNum leaves room for) and shows them. */
    public <T extends ImageShowPickerBean> void addData(List<T> list) {
        int from = data.size();
        if (list != null) {
            for (T bean : list) {
                if (data.size() < maxNum) {
                    data.add(bean);
                }
            }
        }
        refresh(from);
    }

    /** The pictures shown, in order (the view's own list). */
    @SuppressWarnings("unchecked")
    public <T extends ImageShowPickerBean> List<T> getDataList() {
        return (List<T>) (List<?>) data;
    }

    /** Builds the grid; later changes show at once. */
    public void show() {
        shown = true;
        refresh(data.size());
    }

    private int remainNum() {
        return Math.max(0, maxNum - data.size());
    }

    /** Rebuilds the cells; with showAnim, the pictures from {@code animateFrom} on grow in. */
    private void refresh(int animateFrom) {
        if (!shown) {
            return;
        }
        grid.removeAllViews();
        int cells = data.size() + (data.size() < maxNum ? 1 : 0);
        int margin = dp(4);
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % oneLineShowNum == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            View cell = i < data.size() ? pictureCell(i) : addCell();
            row.addView(cell, cellParams(margin));
            if (showAnim && i >= animateFrom && i < data.size()) {
                cell.setScaleX(0);
                cell.setScaleY(0);
                cell.animate().scaleX(1).scaleY(1).setDuration(200);
            }
        }
        for (int i = cells % oneLineShowNum; row != null && i > 0 && i < oneLineShowNum; i++) {
            row.addView(new Space(getContext()), cellParams(margin)); // keeps the last row's cells as wide as the others
        }
    }

    private static LinearLayout.LayoutParams cellParams(int margin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private View pictureCell(final int position) {
        Context context = getContext();
        SquareCell cell = new SquareCell(context);
        String path = data.get(position).getImageShowPickerUrl();
        ImageView image;
        if (loader != null) {
            image = loader.createImageView(context);
            loader.displayImage(context, path, image);
        } else { // no loader: only local pictures show
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageURI(path == null ? null : Uri.parse(path));
        }
        cell.addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.picOnClickListener(data, position, remainNum());
                }
            }
        });
        if (showDel) {
            TextView del = new TextView(context);
            del.setText("\u00d7");
            del.setTextColor(Color.WHITE);
            del.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            del.setGravity(Gravity.CENTER);
            GradientDrawable round = new GradientDrawable();
            round.setShape(GradientDrawable.OVAL);
            round.setColor(0x99000000);
            del.setBackground(round);
            del.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.remove(position);
                    refresh(data.size());
                    if (listener != null) {
                        listener.delOnClickListener(position, remainNum());
                    }
                }
            });
            LayoutParams params = new LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.RIGHT);
            params.setMargins(dp(2), dp(2), dp(2), dp(2));
            cell.addView(del, params);
        }
        return cell;
    }

    private View addCell() {
        SquareCell cell = new SquareCell(getContext());
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setCornerRadius(dp(2));
        frame.setStroke(dp(1), Color.LTGRAY, dp(4), dp(3));
        cell.setBackground(frame);
        TextView plus = new TextView(getContext());
        plus.setText("+");
        plus.setTextColor(Color.LTGRAY);
        plus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        plus.setGravity(Gravity.CENTER);
        cell.addView(plus, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.addOnClickListener(remainNum());
                }
            }
        });
        return cell;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** A cell as tall as it is wide. */
    private static class SquareCell extends FrameLayout {
        SquareCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
