/*
 * Built through newInstance, which stores the code in the fragment's arguments. On lazy init the
 * title bar gets a back button that pops the fragment, and the code is shown after 激活码：.
 */
package com.bralevo.wongxd.me

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevo.wongxd.FgtTemp
import com.ntsshop.tts.R
import me.yokeyword.fragmentation.ISupportFragment

/** 分享好友: shows the user's recommend code to pass on. */
class FgtShare : FgtTemp() {

    companion object {
        @JvmStatic
        fun newInstance(recommendCode: String): ISupportFragment {
            val fragment = FgtShare()
            fragment.arguments = Bundle().apply { putString("recommend_code", recommendCode) }
            return fragment
        }
    }

    override fun layoutRes(): Int = R.layout.fgt_share

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        view!!.findViewById<LinearLayout>(R.id.backLayout).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.backLayout).setOnClickListener {
            pop()
        }
        view!!.findViewById<TextView>(R.id.centerText).text = "分享好友"
        // arguments() gives an empty Bundle when none were set, so a fragment made without
        // newInstance shows the label with nothing after it instead of failing.
        view!!.findViewById<TextView>(R.id.shareCodeText).text = "激活码：" + (arguments().getString("recommend_code") ?: "")
    }
}
