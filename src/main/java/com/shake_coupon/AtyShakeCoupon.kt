/*
 * Hosts the shake-coupon fragment on its own screen. start() launches it with a type extra.
 */
package com.shake_coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.bralevo.wongxd.AtyTemp
import com.ntsshop.tts.R

/** 抖券 on its own screen; type "show" gives it its own title bar. */
class AtyShakeCoupon : AtyTemp() {

    companion object {
        fun start(context: Context, type: String) {
            val intent = Intent(context, AtyShakeCoupon::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_conmmen)
        // The type moves from start()'s extra into the fragment's arguments, where "show" turns on
        // its title bar. A missing extra passes null.
        loadRootFragment(R.id.fl, FgtShakeCoupon.newInstance(intent.getStringExtra("type")))
    }
}
