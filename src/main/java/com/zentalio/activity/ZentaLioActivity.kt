/*
 * Shows the aty_conmmen layout and places ZentaLioFragment in it as the root fragment, doing
 * nothing else on creation.
 */
package com.zentalio.activity

import android.os.Bundle

import com.zentalio.fragment.ZentaLioFragment
import com.bralevo.wongxd.AtyTemp
import com.ntsshop.tts.R

class ZentaLioActivity : AtyTemp() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_conmmen)
        // Hosts ZentaLioFragment in the fl container of aty_conmmen.
        loadRootFragment(R.id.fl, ZentaLioFragment())

    }
}
