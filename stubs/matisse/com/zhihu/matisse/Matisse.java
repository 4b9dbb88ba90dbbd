/*
 * Stand-in for Matisse (com.zhihu.matisse), which no registry here serves: instead of its own
 * gallery it lets the user pick through Android's picker or take a photo with the camera, and
 * turns the answer into file paths. Only the members the app calls.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike Matisse, which opens its own gallery activity, this stub uses Android's picker or the
 * camera. Requests built by SelectionCreator leave their state in the static pending and context
 * fields, so obtainPathResult only works after forResult in the same process.
 */
public final class Matisse {

    /** Set by forResult, since obtainPathResult gets no Context. Lost if the process is restarted. */
    static Context context;
    static SelectionCreator pending;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * This stub ignores mediaTypeExclusive, unlike Matisse, which passes it on to the
     * SelectionCreator.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /**
     * The picked files as paths: the picker's Uris (data and ClipData), or else the photo the
     * camera took. Files a filter refuses are left out.
     */
    public static List<String> obtainPathResult(Intent data) {
        // Matisse reads the chosen paths from an extra of the result Intent. This stub takes the
        // request left in pending and clears it, so a second call sees no request, and then
        // resolves the returned Uris itself.
        SelectionCreator request = pending;
        pending = null;
        List<String> paths = new ArrayList<>();
        Set<Uri> uris = new LinkedHashSet<>();
        if (data != null) {
            if (data.getData() != null) {
                uris.add(data.getData());
            }
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        for (Uri uri : uris) {
            String path = path(uri, request);
            if (path != null && !paths.contains(path)) {
                paths.add(path);
            }
        }
        File photo = request == null ? null : request.captureFile;
        if (photo != null && photo.length() > 0) {
            if (paths.isEmpty()) {
                paths.add(photo.getPath());
            }
            if (request.capturePublic && context != null) { // show it in the gallery
                MediaScannerConnection.scanFile(context, new String[]{photo.getPath()}, null, null);
            }
        } else if (photo != null) {
            photo.delete(); // no photo was taken
        }
        if (request != null) {
            for (Filter filter : request.filters) {
                for (int i = paths.size() - 1; i >= 0; i--) {
                    if (!filter.accept(context, paths.get(i))) {
                        paths.remove(i);
                    }
                }
            }
        }
        return paths;
    }

    private static String path(Uri uri, SelectionCreator request) {
        if (uri == null) {
            return null;
        }
        if (request != null && uri.equals(request.captureUri)) {
            return request.captureFile.getPath();
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) || context == null) {
            return null;
        }
        String data = column(uri, MediaStore.MediaColumns.DATA);
        if (data != null && new File(data).canRead()) {
            return data;
        }
        return copy(uri);
    }

    private static String column(Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) { // column unknown to that provider, or no access
            Log.w("Matisse", "cannot read " + column + " of " + uri, e);
        }
        return null;
    }

    /** Copies the picked content into the app's cache folder. */
    private static String copy(Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String name = column(uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            name = "picked" + (extension == null ? "" : "." + extension);
        }
        File folder = new File(context.getCacheDir(), "matisse");
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + "_" + name.replace('/', '_'));
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            copy(in, file);
            return file.getPath();
        } catch (IOException | SecurityException e) {
            Log.w("Matisse", "cannot copy " + uri, e);
            file.delete();
            return null;
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
