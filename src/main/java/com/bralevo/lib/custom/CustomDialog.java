package com.bralevo.lib.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog that shows the given layout, with helpers for the views in it. The layout is set up
 * at construction, so its views can be filled before or after show().
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int layoutRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
    }

    public String getText(int id) {
        TextView view = getView(id);
        return view.getText().toString();
    }

    public void setOnItemClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
