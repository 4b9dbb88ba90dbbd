package com.bralevo.wongxd

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ntsshop.tts.R

import me.yokeyword.fragmentation.ISupportFragment

/** A screen that shows one fragment, handed over by startFgt. */
class AtyContainer : AtyTemp() {

    companion object {
        private const val EXTRA_FRAGMENT_KEY = "fragment_key"

        /** Fragments handed to startFgt, until their screen loads them. */
        private val pendingFragments = HashMap<Int, ISupportFragment>()
        private var nextKey = 0

        /** Opens a new screen that shows this fragment. */
        @JvmStatic
        fun startFgt(context: Context, fragment: ISupportFragment?) {
            if (fragment == null) return
            val key = nextKey++
            pendingFragments[key] = fragment
            val intent = Intent(context, AtyContainer::class.java).putExtra(EXTRA_FRAGMENT_KEY, key)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_container)
        val fragment = pendingFragments.remove(intent.getIntExtra(EXTRA_FRAGMENT_KEY, -1))
        if (fragment != null) {
            loadRootFragment(R.id.fl_container, fragment)
        } else if (savedInstanceState == null) {
            // Nothing to show (a re-created screen gets its fragment back from the fragment manager).
            finish()
        }
    }
}
