package com.bralavik.utils;

import android.app.AlertDialog;
import android.content.Context;

/** The update prompt of the api/updated check: shown at once, forced when force is set. */
public class UpdateManager {

    private final AlertDialog dialog;

    public UpdateManager(Context context, String msg, String url, boolean force) {
        dialog = new com.bralevo.util.UpdateManager(context, msg, url).updatePrompt(!force);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
