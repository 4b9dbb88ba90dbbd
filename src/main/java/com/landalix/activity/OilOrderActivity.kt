package com.landalix.activity

import android.widget.LinearLayout

import com.base.BaseActivity
import com.ntsshop.taobaoke.R

/**
 * The fuel orders page, opened from the fuel screen's order entry.
 */
class OilOrderActivity : BaseActivity() {

    override fun initView() {
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

    override fun getLayoutResource(): Int {
        return com.ntsshop.tts.R.layout.activity_oil_order
    }
}
