/*
 * Station page: shows the id handed in through the "gasId" extra, and closes when the back row is
 * tapped.
 */
package com.landalix.activity

import android.widget.LinearLayout
import android.widget.TextView

import com.base.BaseActivity
import com.ntsshop.taobaoke.R

/**
 * A station's page: the station it is handed (extra "gasId").
 */
class OilStationDetailActivity : BaseActivity() {

    override fun initView() {
        // Without the extra, the text is set to null and shows empty. The safe call skips a layout
        // that lacks gasIdText.
        findViewById<TextView>(R.id.gasIdText)?.text = intent.getStringExtra("gasId")
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }

    override fun getLayoutResource(): Int {
        return com.ntsshop.tts.R.layout.activity_oil_station_detail
    }
}
