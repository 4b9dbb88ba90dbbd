/*
 * A Matisse filter that reads only a file's bounds and MIME type, without decoding pixels. Files
 * that are not GIFs are always accepted. A GIF is accepted only if it meets both minimum sides and
 * the byte limit.
 */
package com.bralavik.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.filter.Filter;

import java.io.File;

/** Leaves out GIFs smaller than minWidth x minHeight or larger than maxSize bytes; other pictures pass. */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public boolean accept(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // outMimeType stays null when the file cannot be decoded, so such files take the accept
        // path too.
        if (!"image/gif".equals(options.outMimeType)) {
            return true;
        }
        // For example, with minimum 200x200 a 100x300 GIF fails on width. The file length is read
        // only after both sides pass.
        return options.outWidth >= mMinWidth && options.outHeight >= mMinHeight && new File(path).length() <= mMaxSize;
    }
}
