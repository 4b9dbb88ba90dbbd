/*
 * Inflates fgt_order_detail and, on lazy init, shows the title bar's back button and sets the
 * title. The back button pops this fragment off the fragment stack.
 */
package com.bralevo.wongxd.me

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevo.wongxd.FgtTemp
import com.ntsshop.tts.R

/** 收入明细, opened from the income report. */
class FgtOrderDetail : FgtTemp() {

    override fun layoutRes(): Int = R.layout.fgt_order_detail

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        view!!.findViewById<LinearLayout>(R.id.backLayout).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.backLayout).setOnClickListener {
            pop()
        }
        view!!.findViewById<TextView>(R.id.centerText).text = "收入明细"
    }
}
