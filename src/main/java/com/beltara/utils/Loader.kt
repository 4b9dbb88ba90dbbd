/*
 * Serves the image picker's loading hooks: each path goes to GlideHelper for its ImageView, and
 * the picker's new image views crop their picture to fill the cell.
 */
package com.beltara.utils

import android.content.Context
import android.widget.ImageView
import com.utils.GlideHelper
import imagepicker.ImageLoaderInterface

/** Loads the merchant entry's pictures through Glide. */
class Loader : ImageLoaderInterface {
    override fun displayImage(context: Context, path: String, imageView: ImageView) {
        GlideHelper.loadImage(context, imageView, path)
    }

    override fun createImageView(context: Context): ImageView {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return imageView
    }
}
