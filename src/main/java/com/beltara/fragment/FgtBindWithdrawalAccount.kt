/*
 * Shows the withdrawable balance and the member balance handed in through its arguments, with a
 * back button that pops it off the fragment stack. newInstance builds it and stores the arguments
 * that onLazyInitView reads when it fills the views.
 */
package com.beltara.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bralevo.wongxd.FgtTemp
import com.ntsshop.taobaoke.R
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 提现: the balances the personal centre hands over.
 */
class FgtBindWithdrawalAccount : FgtTemp() {

    companion object {
        /**
         * bankBalance may be null; the screen then shows an empty amount for it.
         */
        fun newInstance(bankBalance: String?, memberBalance: String, type: String): ISupportFragment {
            val fragment = FgtBindWithdrawalAccount()
            fragment.arguments = Bundle().apply {
                putString("bank_balance", bankBalance)
                putString("member_balance", memberBalance)
                putString("type", type)
            }
            return fragment
        }
    }

    override fun layoutRes(): Int = com.ntsshop.tts.R.layout.fgt_bind_withdrawal_account

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        view!!.findViewById<LinearLayout>(R.id.backLayout).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.backLayout).setOnClickListener {
            pop()
        }
        view!!.findViewById<TextView>(R.id.centerText).text = "提现"
        // A missing argument shows as its label alone, e.g. just 可提现余额：, not the word null.
        view!!.findViewById<TextView>(R.id.withdrawBankBalance).text = "可提现余额：" + (arguments().getString("bank_balance") ?: "")
        view!!.findViewById<TextView>(R.id.withdrawMemberBalance).text = "会员余额：" + (arguments().getString("member_balance") ?: "")
    }
}
