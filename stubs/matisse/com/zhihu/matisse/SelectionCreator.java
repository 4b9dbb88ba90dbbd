/*
 * Stand-in for Matisse (com.zhihu.matisse), which no registry here serves: the options of one
 * pick. forResult opens Android's own picker for pictures, offering the camera next to it when
 * capture(true) is set.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class SelectionCreator {

    private static final int GRANT = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

    private final Activity activity;
    private final Set<MimeType> mimeTypes;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private int maxSelectable = 1;
    final List<Filter> filters = new ArrayList<>();
    // Options of Matisse's own grid, which Android's picker replaces: only kept.
    private boolean countable;
    private int gridExpectedSize;
    private int orientation;
    private float thumbnailScale;
    private ImageEngine imageEngine;

    /** The file the camera writes to, and the Uri it was shared as (null without a camera offer). */
    File captureFile;
    Uri captureUri;
    boolean capturePublic;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator capture(boolean capture) {
        this.capture = capture;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    /**
     * Here a value above 1 only switches the system picker to multiple selection, with no upper
     * bound on the count, whereas Matisse's own grid refuses selections beyond maxSelectable.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        this.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /** Opens the picker; the answer comes to the activity's onActivityResult with {@code requestCode}. */
    public void forResult(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        List<String> types = new ArrayList<>();
        for (MimeType type : mimeTypes) {
            types.add(type.mimeType);
        }
        pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        if (maxSelectable > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(pick, null);
        // Here capture(true) without a CaptureStrategy simply offers no camera, whereas Matisse
        // throws a RuntimeException asking for a CaptureStrategy.
        if (capture && captureStrategy != null) {
            List<Intent> cameras = cameraIntents();
            if (!cameras.isEmpty()) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameras.toArray(new Parcelable[0]));
            }
        }
        Matisse.context = activity.getApplicationContext();
        Matisse.pending = this;
        activity.startActivityForResult(chooser, requestCode);
    }

    /** One camera intent per camera app, each allowed to write the photo file. */
    private List<Intent> cameraIntents() {
        List<Intent> intents = new ArrayList<>();
        captureFile = null;
        captureUri = null;
        if (!share()) {
            return intents;
        }
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        camera.setClipData(ClipData.newRawUri("output", captureUri));
        camera.addFlags(GRANT);
        List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(camera, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo app : apps) {
            activity.grantUriPermission(app.activityInfo.packageName, captureUri, GRANT);
            Intent one = new Intent(camera);
            one.setComponent(new ComponentName(app.activityInfo.packageName, app.activityInfo.name));
            intents.add(one);
        }
        return intents;
    }

    /** Picks a writable folder the FileProvider covers and names the photo file there. */
    private boolean share() {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        List<File> folders = new ArrayList<>();
        if (captureStrategy.isPublic) {
            folders.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        }
        folders.add(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        folders.add(new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES));
        for (File folder : folders) {
            if (folder == null || !(folder.isDirectory() || folder.mkdirs()) || !folder.canWrite()) {
                continue;
            }
            File file = new File(folder, name);
            try {
                captureUri = FileProvider.getUriForFile(activity, captureStrategy.authority, file);
                captureFile = file;
                capturePublic = captureStrategy.isPublic && folders.indexOf(folder) == 0;
                return true;
            } catch (IllegalArgumentException | NullPointerException e) { // folder not in the provider's paths, or no provider
                Log.w("Matisse", "cannot share " + file + " through " + captureStrategy.authority, e);
            }
        }
        return false;
    }
}
