/*
 * Adapter for an XMarqueeView that shows one item_led row per string in the supplied list, writing
 * the string at each position into the row's ledText view.
 */
package com.landalix.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.ntsshop.tts.R
import com.stx.xmarqueeview.XMarqueeView
import com.stx.xmarqueeview.XMarqueeViewAdapter

class LedAdapter(data:List<String>?,mContext:Context):XMarqueeViewAdapter<String>(data) {
    private val mContext=mContext
    @SuppressLint("InflateParams")
    override fun onCreateView(parent: XMarqueeView): View {
        // Inflated without a parent, hence the lint suppression above.
        return LayoutInflater.from(parent.context).inflate(R.layout.item_led,null)
    }

    override fun onBindView(parent: View, view: View, position: Int) {
        val ledText=view.findViewById<TextView>(R.id.ledText)
        ledText.text= mDatas[position]
        view.setOnClickListener {
        }
    }

}
