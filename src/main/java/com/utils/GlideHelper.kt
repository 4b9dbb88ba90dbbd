/*
 * Wraps common Glide requests: rounded-corner and circular images delivered through a listener,
 * and plain loads into an ImageView. In all four methods the disk cache is skipped only where
 * DiskCacheStrategy.NONE is set, while memory caching stays on through skipMemoryCache(false). The
 * two transform methods use submit(), so they never bind to the view directly and update it only
 * in onResourceReady.
 */
package com.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

object GlideHelper {

    /**
     * 设置圆角图片
     */
    fun setFilletPicture(context: Context, imageView: ImageView?, imageUrl: Any?) {
        // The corner radius is 10 dp, converted to pixels by ScreenHelper. The image is decoded at
        // a fixed 300 by 300 pixel size before the corners are rounded.
        val options = RequestOptions.bitmapTransform(RoundedCorners(ScreenHelper.getInstance(context).dip2px(10f))).override(300, 300)
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    // Because the request targets a future and not the view, this is the only
                    // place the ImageView gets the result. A null imageView simply drops it.
                    // Returning false lets Glide finish its own handling as well.
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        imageView?.setImageDrawable(resource)
                        return false
                    }
                })
                .submit()
    }

    /**
     * 设置圆形图片
     */
    fun setRoundPicture(context: Context, imageView: ImageView?, imageUrl: Any?) {
        // The circle-crop result is neither read from nor written to disk, but it may come from
        // the memory cache.
        val options = RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .listener(object : RequestListener<Drawable> {
                    // On failure nothing is set, so the view keeps whatever it showed before.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        imageView?.setImageDrawable(resource)
                        return false
                    }
                })
                .submit()
    }

    /**
     * Glide快速加载图片，不缓存
     *
     * @param imageUrl  路径
     * @param imageView View
     */
    fun loadImage(context: Context, imageView: ImageView?, imageUrl: Any?) {
        val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
        // The imageView must be non-null, because the !! throws before any load starts.
        Glide.with(context).load(imageUrl).apply(options).into(imageView!!)
    }

    /**
     * Glide快速加载图片，不缓存
     *
     * @param imageUrl  路径
     * @param imageView View
     * @param options   RequestOptions
     */
    @SuppressLint("CheckResult")
    fun loadImage(context: Context, imageView: ImageView?, imageUrl: Any?, options: RequestOptions) {
        // This chain calls diskCacheStrategy and skipMemoryCache on the caller's options and
        // discards the returned value, which is why CheckResult is suppressed.
        options.diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
        Glide.with(context).load(imageUrl).apply(options).into(imageView!!)
    }

}
