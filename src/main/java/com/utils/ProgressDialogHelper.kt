package com.utils

import android.app.ProgressDialog
import android.content.Context

/** One progress dialog at a time, shown while a request runs. */
object ProgressDialogHelper {

    private var progressDialog: ProgressDialog? = null

    fun showProgressDialog(context: Context, message: String) {
        cancelProgressDialog()
        progressDialog = ProgressDialog(context).apply {
            setMessage(message)
            setCancelable(false)
            show()
        }
    }

    fun cancelProgressDialog() {
        progressDialog?.let {
            // The dialog's activity may already be gone when the request ends.
            try {
                if (it.isShowing) it.dismiss()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        progressDialog = null
    }
}
