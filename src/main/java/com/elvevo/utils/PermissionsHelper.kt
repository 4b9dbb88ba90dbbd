/*
 * Checks location services and runtime permissions through XXPermissions, and shows a single
 * phone-feature prompt dialog. The private group checks feed phonePromptDialog, which picks its
 * message from the first missing group. The dialog is kept in the object's static field until its
 * confirm button clears it.
 */
package com.elvevo.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.view.Gravity
import android.view.View

import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.bralevo.lib.custom.CustomDialog
import com.ntsshop.tts.R

object PermissionsHelper {
    @SuppressLint("StaticFieldLeak")
    private var phonePromptDialog: CustomDialog? = null

    /**
     * Returns true when either the GPS or the network provider is enabled. For example, GPS off
     * and network on gives true.
     */
    fun isLocServiceEnable(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gps || network
    }

    /**
     * Checks all seven location, call and phone-state permissions together, so one missing
     * permission makes it false.
     */
    fun isHasPermission(activity: Activity): Boolean = XXPermissions.isHasPermission(
            activity,
            Permission.ACCESS_FINE_LOCATION,
            Permission.ACCESS_COARSE_LOCATION,
            Permission.CALL_PHONE,
            Permission.READ_CONTACTS,
            Permission.READ_CALL_LOG,
            Permission.WRITE_CALL_LOG,
            Permission.READ_PHONE_STATE)

    private fun isHasLocationPermission(activity: Activity): Boolean = XXPermissions.isHasPermission(
            activity,
            Permission.ACCESS_FINE_LOCATION,
            Permission.ACCESS_COARSE_LOCATION)

    private fun isHasCallPermission(activity: Activity): Boolean = XXPermissions.isHasPermission(
            activity,
            Permission.CALL_PHONE,
            Permission.READ_CONTACTS,
            Permission.READ_CALL_LOG,
            Permission.WRITE_CALL_LOG)

    private fun isHasPhoneStatePermission(activity: Activity): Boolean =
            XXPermissions.isHasPermission(activity, Permission.READ_PHONE_STATE)

    fun phonePromptDialog(context: Activity) {
        phonePromptDialog = CustomDialog(context, R.layout.dialog_phone_prompt)
        phonePromptDialog!!.setGravity(Gravity.CENTER)
        phonePromptDialog!!.setCancelable(false)
        phonePromptDialog!!.show()
        // The checks run in a fixed order: phone state, then location, then the call group. For
        // example, with phone state granted and location denied, the location text is shown. If
        // every group is granted, the content is set to an empty string.
        var str = ""
        if (!isHasPhoneStatePermission(context)) {
            str = "        使用电话功能需要打开读取设备信息权限。"
        } else if (!isHasLocationPermission(context)) {
            str = "        根据公安部关于打击骚扰电话和诈骗电话的要求,用户使用电话服务必须开启手机定位功能。"
        } else if (!isHasCallPermission(context)) {
            str = "        使用电话功能需要打开电话、通讯录等权限,仅在拨打电话时使用,请先打开权限。"
        }
        phonePromptDialog?.setText(R.id.phonePromptContent, str)
        // The confirm button is the only way to close the dialog, because it is not cancelable. It
        // also nulls the field so the Activity is no longer held.
        phonePromptDialog!!.setOnItemClickListener(R.id.phonePromptConfirm, object : View.OnClickListener {
            override fun onClick(v: View?) {
                phonePromptDialog?.dismiss()
                phonePromptDialog = null
            }
        })
    }
}
