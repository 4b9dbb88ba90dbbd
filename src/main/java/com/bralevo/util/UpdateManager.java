package com.bralevo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Prompts for a newer client: shows the server's message and opens its download address. */
public class UpdateManager {

    private final Context context;
    private final String msg;
    private final String url;

    public UpdateManager(Context context, String msg, String url) {
        this.context = context;
        this.msg = msg;
        this.url = url;
    }

    /** A prompt that can't be cancelled leaves no way past it but the download. */
    public AlertDialog updatePrompt(boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        if (cancelable) {
            builder.setNegativeButton("以后再说", null);
        }
        return builder.show();
    }
}
