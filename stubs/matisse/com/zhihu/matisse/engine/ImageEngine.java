/*
 * Stand-in for Matisse (com.zhihu.matisse), which no registry here serves: how the app loads a
 * picture into a view. The stand-in picks through Android's own picker, which draws its own
 * thumbnails, so it only keeps the engine it is given.
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, ImageView imageView, Uri uri);
}
