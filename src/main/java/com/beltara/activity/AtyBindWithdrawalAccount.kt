/*
 * Activity shell that sets the aty_conmmen layout and loads a fresh FgtBindWithdrawalAccount as
 * root fragment into the R.id.fl container.
 */
package com.beltara.activity

import android.os.Bundle

import com.bralevo.wongxd.AtyTemp
import com.ntsshop.tts.R
import com.beltara.fragment.FgtBindWithdrawalAccount

class AtyBindWithdrawalAccount() : AtyTemp() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_conmmen)
        loadRootFragment(R.id.fl, FgtBindWithdrawalAccount())
    }
}
