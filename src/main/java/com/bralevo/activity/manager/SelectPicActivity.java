/*
 * Runs no layout of its own: it launches the Matisse picker for a single item, hands the chosen
 * path back to its caller and then closes.
 */
package com.bralevo.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.List;

/** Lets the user pick one picture and returns its file as extra "photo_path" (RESULT_OK). */
public class SelectPicActivity extends Activity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is launched only on first creation, so a re-created screen does not open a
        // second one while the first one's result is still due.
        if (savedInstanceState == null) {
            Matisse.from(this).choose(MimeType.ofAll(), false).maxSelectable(1).forResult(PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data from a result other than RESULT_OK is never read. When no path comes back, no
        // result is set and the caller gets the default RESULT_CANCELED.
        List<String> paths = Matisse.obtainPathResult(resultCode == RESULT_OK ? data : null);
        if (!paths.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra("photo_path", paths.get(0)));
        }
        finish();
    }
}
