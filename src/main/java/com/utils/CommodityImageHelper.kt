/*
 * Builds SpannableString titles whose first character is drawn as a badge image. Each method
 * prepends two spaces to the text and loads a mipmap drawable. It then sizes the drawable and
 * attaches it with MyImageSpan over that first space. The two platform methods choose the drawable
 * from a flag, while the free-mail and earn methods always use a fixed one.
 */
package com.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned

import com.ntsshop.tts.R

object CommodityImageHelper {
    /**
     * 设置商品左上角图片  适用于商品title
     */
    fun setCommodityLeftImage(context: Context, flag: String, msg: String): SpannableString {
        // The image replaces only index 0, and index 1 stays a visible gap. For example, msg
        // "Shoes" becomes "  Shoes" with 7 characters, and the badge covers character 0.
        val ss = SpannableString("  $msg")//商品title前添加占位符
        var drawable: Drawable? = null
        // Flags "0" to "4" pick a platform badge. Any other string, including an empty one, falls
        // back to the first badge.
        when (flag) {
            "0" -> drawable = context.resources.getDrawable(R.mipmap.goods_taobao)//淘宝
            "1" -> drawable = context.resources.getDrawable(R.mipmap.goods_tianmao)//天猫
            "2" -> drawable = context.resources.getDrawable(R.mipmap.goods_jingdong)//京东
            "3" -> drawable = context.resources.getDrawable(R.mipmap.goods_pinduoduo)//拼多多
            "4" -> drawable = context.resources.getDrawable(R.mipmap.goods_mogujie)//蘑菇街
            else -> drawable = context.resources.getDrawable(R.mipmap.goods_taobao)
        }
        // A Drawable's bounds are empty by default, so they are set to its intrinsic pixel size to
        // give the span a real width and height. Every branch of the when assigns drawable, so the
        // !! cannot fail here.
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val span = MyImageSpan(drawable)
        // The range 0..1 covers exactly the first placeholder space. With EXCLUSIVE_EXCLUSIVE,
        // text added at either edge does not join the span.
        ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

    /**
     * 设置商品左上角图片，适用于商品详情推荐模块
     */
    fun setCommodityLeftBGImage(context: Context, flag: String, msg: String): SpannableString {
        val ss = SpannableString("  $msg")//商品title前添加占位符
        var drawable: Drawable? = null
        when (flag) {
            "0" -> drawable = context.resources.getDrawable(R.mipmap.commodity_taobao)//淘宝
            "1" -> drawable = context.resources.getDrawable(R.mipmap.commodity_tianmao)//天猫
            "2" -> drawable = context.resources.getDrawable(R.mipmap.commodity_jingdong)//京东
            "3" -> drawable = context.resources.getDrawable(R.mipmap.commodity_pinduoduo)//拼多多
            "4" -> drawable = context.resources.getDrawable(R.mipmap.commodity_mogujie)//蘑菇街
            else -> drawable = context.resources.getDrawable(R.mipmap.commodity_taobao)
        }
        // This uses the same sizing and span steps as setCommodityLeftImage, but with the larger
        // commodity_ badges used for the recommendation area.
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val span = MyImageSpan(drawable)
        ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }


    /**
     * 商品title前添加包邮图片
     */
    fun setCommodityFreeMailImage(context: Context, msg: String): SpannableString {
        val ss = SpannableString("  $msg")//商品title前添加占位符
        val drawable = context.resources.getDrawable(R.mipmap.free_mail)
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val span = MyImageSpan(drawable)
        ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

    /**
     * 商品title前添加赚取图片
     */
    fun setCommodityEarnImage(context: Context, msg: String): SpannableString {
        val ss = SpannableString("  $msg")//商品title前添加占位符
        val drawable = context.resources.getDrawable(R.mipmap.earn_image)
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val span = MyImageSpan(drawable)
        ss.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

}
