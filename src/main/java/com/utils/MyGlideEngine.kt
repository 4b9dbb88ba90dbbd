/*
 * Matisse image engine backed by Glide: each picture Uri that Matisse passes is loaded by Glide
 * into its ImageView.
 */
package com.utils

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zhihu.matisse.engine.ImageEngine

/** Matisse's pictures, loaded through Glide. */
class MyGlideEngine : ImageEngine {
    override fun loadImage(context: Context, imageView: ImageView, uri: Uri) {
        Glide.with(context).load(uri).into(imageView)
    }
}
