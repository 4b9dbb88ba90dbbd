/*
 * Base activity that, when the subclass supplies a non-zero layout, sets it as content, tints the
 * status bar with the main color and then calls initView, setListener and initData in that order.
 * A layout id of 0 skips all of these, so the activity gets no content and no hook runs. The
 * findView helpers cast the found view to whatever type the caller asks for.
 */
package com.base

import android.os.Bundle
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.jaeger.library.StatusBarUtil
import com.bralevo.lib.R
import com.utils.ColorHelper

abstract class BaseActivity : AppCompatActivity() {

    var mBaseActivity:BaseActivity? = null

    /**
     * Non-null accessor that throws NullPointerException until onCreate has stored the instance.
     */
    fun mBaseActivity():BaseActivity{
        return mBaseActivity?:throw NullPointerException()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBaseActivity=this@BaseActivity
        if(getLayoutResource()!=0){
            setContentView(getLayoutResource())
            // The status bar color is set after setContentView, so it applies to the inflated
            // layout.
            setTitleLayoutColor(this, ColorHelper.getColor(this,R.color.main_color))
            initView()
            setListener()
            initData()
        }
    }

    protected abstract fun initView()

    protected abstract fun setListener()

    protected abstract fun initData()

    protected abstract fun getLayoutResource():Int

    protected fun <V> findView(id:Int):V{
        return findViewById(id) as V
    }

    protected fun <V> findView(view:View?,id:Int):V{
        val mView = view?:throw NullPointerException()
        return mView.findViewById(id) as V
    }

    protected fun setTitleLayoutColor(activity: AppCompatActivity?,@ColorInt color:Int){
        StatusBarUtil.setColor(activity, color, 0)
    }

    protected fun setTitleLayoutImage(view: View?, activity:AppCompatActivity?,@DrawableRes id:Int){
        if(view!=null){
            view.background = ContextCompat.getDrawable(activity?:throw NullPointerException(),id)
        }
        // The window is made transparent even when view is null and no background was set.
        com.utils.StatusBarUtil.setTransparentForWindow(this)
    }
}
