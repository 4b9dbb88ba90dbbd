package com.bralevo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ntsshop.tts.R;

/**
 * Base of the com.bralevo screens. Subclasses set their own content view; the title-bar helpers
 * work on the views R.id.back_layout (back button) and R.id.mid_title (a TextView) of that layout.
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity context;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /** A tap on the title bar's back view closes the screen as the Back key does. */
    public void addBackListener() {
        View back = findViewById(R.id.back_layout);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void setMidTitle(String title) {
        TextView midTitle = findViewById(R.id.mid_title);
        if (midTitle != null) {
            midTitle.setText(title);
        }
    }

    public void showProgressDialog(String message) {
        cancelProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void cancelProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /** A button whose text is null is left out; a null listener just closes the dialog. */
    public void showAlertDialog(String title, String message,
                                String positiveText, DialogInterface.OnClickListener positiveListener,
                                String negativeText, DialogInterface.OnClickListener negativeListener,
                                boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        builder.show();
    }

    @Override
    protected void onDestroy() {
        cancelProgressDialog();
        super.onDestroy();
    }
}
