package com.bralevo.activity.view;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinner with a message, shown while an upload runs; it is not cancelled by Back. */
public class CustomProgressDialog extends ProgressDialog {

    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }
}
