/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which no registry here serves: a
 * bottom dialog holding the app's own layout (from setLayoutRes) above one
 * android.widget.NumberPicker column per date part that setType asks for, kept within the range.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Calendar current;
    /** One wheel per shown part; null for the parts setType leaves out. */
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final LinearLayout content;
    private final Dialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        Context context = options.context;
        current = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        if (options.startDate != null && current.before(options.startDate)) {
            current.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && current.after(options.endDate)) {
            current.setTimeInMillis(options.endDate.getTimeInMillis());
        }

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        View custom = null;
        if (options.layoutRes != 0) {
            custom = LayoutInflater.from(context).inflate(options.layoutRes, content, false);
            content.addView(custom);
        }
        content.addView(wheels(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // This stub always uses a Dialog, whereas the library by default adds its view to the
        // activity's decor view and uses a Dialog only when asked to.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        refresh();
        if (custom != null && options.customListener != null) {
            options.customListener.customLayout(custom);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the date shown on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        if (options.listener != null) {
            options.listener.onTimeSelect(current.getTime(), content);
        }
    }

    /** The wheel columns, with two divider lines around the selected row. */
    private View wheels(Context context) {
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeSp,
                context.getResources().getDisplayMetrics());
        int rowPx = Math.round(textPx * (1 + options.lineSpacingMultiplier));
        int gapPx = Math.round(textPx / 2);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (i >= options.type.length || !options.type[i]) {
                continue;
            }
            LinearLayout column = new LinearLayout(context);
            column.setGravity(Gravity.CENTER_VERTICAL);
            column.setPadding(gapPx, 0, gapPx, 0);
            column.setTranslationX(options.xOffsets[i]);

            // A NumberPicker wraps from its last value to its first once its range is longer than
            // the rows it shows, whereas the library's wheels are not cyclic unless
            // setCyclic(true) is called.
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Below API 29 the wheels keep NumberPicker's own text size, so setContentTextSize
            // then reaches only the labels and the row height, whereas the library's wheels always
            // take it.
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextSize(textPx);
                picker.setSelectionDividerHeight(0); // the divider lines below take its place
            }
            final int field = FIELDS[i];
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                    set(field, newValue);
                    refresh();
                }
            });
            pickers[i] = picker;
            column.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, rowPx * 3));

            if (options.centerLabel && !label(i).isEmpty()) {
                TextView label = new TextView(context);
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPx);
                label.setText(label(i));
                column.addView(label);
            }
            row.addView(column);
        }

        FrameLayout frame = new FrameLayout(context);
        frame.addView(row, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int linePx = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        for (int side = -1; side <= 1; side += 2) {
            View line = new View(context);
            line.setBackgroundColor(options.dividerColor);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, linePx, Gravity.CENTER_VERTICAL);
            if (side < 0) {
                params.bottomMargin = rowPx; // centred, then moved up by half a row
            } else {
                params.topMargin = rowPx;
            }
            frame.addView(line, params);
        }
        return frame;
    }

    /** Sets one part of the date, keeping the day within the month. */
    private void set(int field, int value) {
        int day = current.get(Calendar.DAY_OF_MONTH);
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
    }

    /**
     * Limits each wheel to what the range allows and shows the date on it. A wheel is held to the
     * range's first or last value only while all wheels before it are shown and sit on the range's
     * edge, so hidden parts (e.g. the day of an hours-and-minutes picker) do not narrow it.
     */
    private void refresh() {
        boolean atStart = options.startDate != null;
        boolean atEnd = options.endDate != null;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            NumberPicker picker = pickers[i];
            if (picker == null) {
                atStart = atEnd = false;
                continue;
            }
            int min = i == 0 ? 1900 : current.getActualMinimum(field);
            int max = i == 0 ? 2100 : current.getActualMaximum(field);
            if (atStart) {
                min = i == 0 ? options.startDate.get(field) : Math.max(min, options.startDate.get(field));
            }
            if (atEnd) {
                max = i == 0 ? options.endDate.get(field) : Math.min(max, options.endDate.get(field));
            }
            max = Math.max(min, max);
            int value = Math.max(min, Math.min(max, current.get(field)));
            if (value != current.get(field)) {
                set(field, value);
            }
            atStart = atStart && value == options.startDate.get(field);
            atEnd = atEnd && value == options.endDate.get(field);

            String[] texts = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                texts[v - min] = text(i, v);
            }
            picker.setDisplayedValues(null);
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setDisplayedValues(texts);
            picker.setValue(value);
        }
    }

    private String text(int part, int value) {
        String text = part == 0 ? String.valueOf(value)
                : String.format(Locale.US, "%02d", part == 1 ? value + 1 : value);
        return options.centerLabel ? text : text + label(part);
    }

    private String label(int part) {
        String label = options.labels[part];
        return label == null ? "" : label;
    }
}
