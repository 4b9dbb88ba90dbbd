package com.bralevo.wongxd

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import me.yokeyword.fragmentation.SupportFragment

/** Base of the fragments: shows layoutRes(); set it up in onLazyInitView. */
abstract class FgtTemp : SupportFragment() {

    abstract fun layoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutRes(), container, false)

    /** The host activity; only to be called while the fragment is attached. */
    fun activity(): Activity = activity ?: throw IllegalStateException("$this is not attached to an activity")

    /** The fragment's arguments, or an empty Bundle when it was given none. */
    fun arguments(): Bundle = arguments ?: Bundle()
}
