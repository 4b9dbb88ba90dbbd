package com.braratra.fragment

import android.support.v4.app.Fragment
import android.view.View

/** The fragment's view, which it must have by now (support 28's Fragment has no requireView). */
fun Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")
