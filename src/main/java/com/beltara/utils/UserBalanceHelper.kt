/*
 * Shows a centered balance dialog filled from the cached user's account, balances, point and
 * expiry date, but only when FastClickHelper does not report a fast click. The dialog lives in a
 * companion-level field that its dismiss listener sets back to null, and both of its buttons only
 * dismiss it.
 */
package com.beltara.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.custom.CustomDialog
import com.ntsshop.tts.R

class UserBalanceHelper {
    companion object {
        /**
         * Holds a dialog bound to the caller's context, so this static reference keeps that
         * context alive until the dismiss listener clears it.
         */
        @SuppressLint("StaticFieldLeak")
        private var balanceDialog: CustomDialog? = null

        /**
         * 余额弹窗
         */
        fun balanceDialog(context: Context) {
            if (!FastClickHelper.isFastClick()) {
                balanceDialog = CustomDialog(context, R.layout.dialog_balance)
                balanceDialog!!.setGravity(Gravity.CENTER)
                // Dropping the field on dismiss releases the context; each call builds a new
                // dialog anyway.
                balanceDialog!!.setOnDismissListener { balanceDialog = null }
                balanceDialog!!.show()

                /** 展示數據 */
                balanceDialog!!.setText(R.id.balanceAccount, UserDataCache.getSingle().account)
                balanceDialog!!.setText(R.id.userBalance, UserDataCache.getSingle().userInfo.balance)
                balanceDialog!!.setText(R.id.exchangeBalance, UserDataCache.getSingle().userInfo.exchange_balance)
                balanceDialog!!.setText(R.id.userGold, UserDataCache.getSingle().userInfo.point)
                balanceDialog!!.setText(R.id.balanceTime, UserDataCache.getSingle().userInfo.expdate)

                /** 儲值 */
                balanceDialog!!.setOnItemClickListener(R.id.balanceRecharge, View.OnClickListener {
                    // The recharge button does nothing more than close the dialog.
                    balanceDialog?.dismiss()
                })
                /** 關閉 */
                balanceDialog!!.setOnItemClickListener(R.id.balanceCancler, View.OnClickListener {
                    balanceDialog?.dismiss()
                })
            }
        }
    }
}
