/*
 * Runs a settings screen that shows the installed version name and connects each row to an action.
 * Three rows open rule pages in a web view. The upgrade row asks the server for the newest client
 * version and, once storage permissions are granted, starts an update prompt. Logging out and
 * account cancellation both end in loginOut, which clears cached user, preference and web view
 * data and then restarts at the login screen in a new task. The cancellation dialog is kept in a
 * field so that its button callbacks can dismiss it.
 */
package com.beltara.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils

import com.base.BaseActivity
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.bralevo.activity.LinphoneHelper
import com.bralevo.activity.LoginActivity
import com.bralevo.data.bean.VersionInfo
import com.bralevo.data.cache.AppCache
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.custom.CustomDialog
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.bralevo.lib.util.AppInfoUtil
import com.bralevo.util.UpdateManager
import com.ntsshop.taobaoke.R
import com.utils.FastClickHelper
import com.utils.IntentHelper
import com.utils.ProgressDialogHelper
import com.utils.TaoShopHelper
import com.utils.ToastHelper
import com.braratra.activity.WebViewActivity

class SetActivity : BaseActivity() {

    /**
     * Holds the most recently built cancellation dialog. Each tap on the cancellation row replaces
     * it with a new instance, and the button lambdas read this field rather than a local variable.
     */
    private var cancellationUserDialog: CustomDialog? = null

    override fun initView() {

        // setListener looks this layout up again and makes a tap on it close the screen.
        val backLayout = findViewById<LinearLayout>(R.id.backLayout)
        backLayout?.visibility = View.VISIBLE
    }

    override fun setListener() {

        val backLayout = findViewById<LinearLayout>(R.id.backLayout)
        backLayout?.setOnClickListener {
            finish()
        }
        val privacyProtocol = findViewById<TextView>(R.id.privacyProtocol)
        privacyProtocol?.setOnClickListener {
            // When FastClickHelper reports a rapid repeat tap, the handler returns early, so a
            // double tap does not open two web views or send two requests. The back and phone rows
            // have no such check.
            if (FastClickHelper.isFastClick(mBaseActivity())) {
                return@setOnClickListener
            }
            // The URL is joined with no added separators, so home_url must end with a slash. For
            // example, with home_url "X/" and packageid "7", the private page is
            // "X/wap/rule/aid/7/type/private". The two rows below differ only in the last segment.
            TaoShopHelper.openWebView(mBaseActivity(), "", getString(com.ntsshop.tts.R.string.home_url) + "wap/rule/aid/" + getString(com.ntsshop.tts.R.string.packageid) + "/type/private")

        }
        val userAgreement = findViewById<TextView>(R.id.userAgreement)
        userAgreement?.setOnClickListener {
            if (FastClickHelper.isFastClick(mBaseActivity())) {
                return@setOnClickListener
            }
            TaoShopHelper.openWebView(mBaseActivity(), "", getString(com.ntsshop.tts.R.string.home_url) + "wap/rule/aid/" + getString(com.ntsshop.tts.R.string.packageid) + "/type/login")

        }
        val aboutUs = findViewById<TextView>(R.id.aboutUs)
        aboutUs?.setOnClickListener {
            if (FastClickHelper.isFastClick(mBaseActivity())) {
                return@setOnClickListener
            }
            TaoShopHelper.openWebView(mBaseActivity(), "", getString(com.ntsshop.tts.R.string.home_url) + "wap/rule/aid/" + getString(com.ntsshop.tts.R.string.packageid) + "/type/about")

        }

        val versionUpgrade = findViewById<TextView>(R.id.versionUpgrade)
        versionUpgrade?.setOnClickListener {
            if (FastClickHelper.isFastClick(mBaseActivity())) {
                return@setOnClickListener
            }
            requestClientVersion()
        }

        val serviceTelephone = findViewById<TextView>(R.id.serviceTelephone)
        serviceTelephone?.setOnClickListener {
            // The number is read from the cached user info each time the row is tapped, so it
            // reflects whatever user info is cached at that moment.
            IntentHelper.systemCall(mBaseActivity(), UserDataCache.getSingle().getUserInfo().app.hotcall)
        }
        val cancellationUser = findViewById<TextView>(R.id.cancellationUser)
        cancellationUser?.setOnClickListener {
            if (FastClickHelper.isFastClick(mBaseActivity())) {
                return@setOnClickListener
            }
            cancellationUserDialog(mBaseActivity())
        }
        val loginOut = findViewById<Button>(R.id.loginOut)
        loginOut?.setOnClickListener {
            if (FastClickHelper.isFastClick(mBaseActivity())) {
                return@setOnClickListener
            }
            loginOut()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {

        val centerText = findViewById<TextView>(R.id.centerText)
        centerText?.text = "设置"

        val systemVersion = findViewById<TextView>(R.id.systemVersion)
        // For example, versionName "2.3.1" shows "V2.3.1". If the lookup fails, getVersionName
        // returns an empty string and the label shows just "V".
        systemVersion?.text = "V" + getVersionName(mBaseActivity())
    }

    /**
     * Reads this app's own package info with flags 0. On NameNotFoundException it prints the stack
     * trace and returns the initial empty string.
     */
    private fun getVersionName(context: Context): String {
        val manager: PackageManager = context.packageManager
        var name = ""
        try {
            val info: PackageInfo = manager.getPackageInfo(context.packageName, 0)
            name = info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return name
    }

    /**
     * Clears state in this order: LinphoneHelper.exit, the user cache, preferences and the web
     * view cache. It then opens LoginActivity with CLEAR_TASK and NEW_TASK, so every activity in
     * the old task is removed and Back cannot return here. The final finish() ends this activity
     * as well.
     */
    private fun loginOut() {

        LinphoneHelper.exit()
        UserDataCache.getSingle().clearAll()
        PreferenceUtils.clearPref(mBaseActivity())
        WebViewActivity.clearWebViewCache()
        val intent = Intent(mBaseActivity(), LoginActivity::class.java)
        // This runs after clearAll, so the false flag is written into the freshly cleared cache
        // instead of being wiped by it.
        UserDataCache.getSingle().setBindWechart(false)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    private fun requestClientVersion() {

        // The progress dialog has an empty message. It is cancelled first thing in onBack,
        // whatever the result.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val params: MutableMap<String, String> = HashMap()
        params["username"] = UserDataCache.getSingle().getAccount()
        params["os"] = "android"
        HttpRequest.getSingle().post("apisc/clientVersion",
            params,
            VersionInfo::class.java,
            object : HttpCallBackListener<Any?> {
                override fun onBack(result: HttpResult<Any?>) {

                    ProgressDialogHelper.cancelProgressDialog()
                    // A non-zero errcode shows the server's errmsg. A version of 0 or less shows
                    // the "latest" toast without caching. A version newer than the local
                    // versionCode leads to an update prompt when forced is "1" or "0". Any other
                    // forced value, or a version that is not newer, shows the "latest" toast. For
                    // example, with local code 12, server 15 with forced "1" takes the first
                    // branch, while server 12 takes the else.
                    if (0 == result.errcode) {
                        val versionInfo = result.data as VersionInfo
                        if (versionInfo.version > 0) {
                            // The raw response text and the parsed info are cached whenever the
                            // version is positive, even when no update prompt follows.
                            AppCache.getSingle().setVersionInfo(result.text, versionInfo)
                            if (versionInfo.version > AppInfoUtil.getInstance().versionCode && "1" == versionInfo.forced) {
                                XXPermissions.with(mBaseActivity()).constantRequest()
                                    .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                                    .request(object : OnPermission {
                                        override fun hasPermission(granted: List<String>, isAll: Boolean) {
                                            // The prompt is built only when isAll is true, meaning
                                            // both storage permissions were granted. A partial
                                            // grant does nothing visible here.
                                            if (isAll) {
                                                val updateManager = UpdateManager(mBaseActivity(), versionInfo.msg, versionInfo.url)
                                                // The forced branch passes false and the optional
                                                // branch below passes true. This argument is the
                                                // only difference between the two permission flows.
                                                updateManager.updatePrompt(false)
                                            }
                                        }

                                        override fun noPermission(denied: List<String>, quick: Boolean) {
                                            ToastHelper.shortToast(mBaseActivity(), "请打开权限后再使用")
                                            // After the toast, the user is sent to the app's
                                            // permission settings page, and the update check does
                                            // not continue until they tap the row again.
                                            XXPermissions.gotoPermissionSettings(mBaseActivity())
                                        }
                                    })

                            } else if (versionInfo.version > AppInfoUtil.getInstance().versionCode && "0" == versionInfo.forced) {
                                XXPermissions.with(mBaseActivity()).constantRequest()
                                    .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                                    .request(object : OnPermission {
                                        override fun hasPermission(granted: List<String>, isAll: Boolean) {
                                            if (isAll) {
                                                val updateManager = UpdateManager(mBaseActivity(), versionInfo.msg, versionInfo.url)
                                                updateManager.updatePrompt(true)
                                            }
                                        }

                                        override fun noPermission(denied: List<String>, quick: Boolean) {
                                            ToastHelper.shortToast(mBaseActivity(), "请打开权限后再使用")
                                            XXPermissions.gotoPermissionSettings(mBaseActivity())
                                        }
                                    })
                            } else {
                                ToastHelper.shortToast(mBaseActivity(), "已经是最新版本")
                            }
                        } else {

                            ToastHelper.shortToast(mBaseActivity(), "已经是最新版本")
                        }
                    } else {

                        ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                    }
                }
            })
    }

    private fun cancellationUserDialog(context: Context) {

        // Each call builds a new dialog from the layout. Gravity is set before show, and the
        // button listeners are attached after it.
        cancellationUserDialog = CustomDialog(context, com.ntsshop.tts.R.layout.dialog_cancellation_user)
        cancellationUserDialog?.setGravity(Gravity.CENTER)
        cancellationUserDialog?.show()
        cancellationUserDialog?.setOnItemClickListener(com.ntsshop.tts.R.id.cancellationUserConfirm) {
            cancellationUserDialog?.dismiss()
            // The dialog is dismissed before the request. No progress dialog is shown while this
            // request runs.
            requestCancellationUser()
        }
        cancellationUserDialog?.setOnItemClickListener(com.ntsshop.tts.R.id.cancellationUserCancel) {
            cancellationUserDialog?.dismiss()
        }
    }

    private fun requestCancellationUser() {
        // The cached account and password are posted to need6/CancellationUser, and the data is
        // parsed as a String.
        val params: MutableMap<String, String> = HashMap()
        params["username"] = UserDataCache.getSingle().getAccount()
        params["password"] = UserDataCache.getSingle().getPassword()
        HttpRequest.getSingle().post("need6/CancellationUser", params, String::class.java, object : HttpCallBackListener<Any?> {
            override fun onBack(result: HttpResult<Any?>) {

                // On errcode 0 the local session is torn down through loginOut. The server's
                // errmsg toast is shown in both cases, and on success it appears after the login
                // screen has been started.
                if (0 == result.errcode) {
                    loginOut()
                }
                ToastHelper.shortToast(mBaseActivity(), result.errmsg)
            }
        })
    }


    override fun getLayoutResource(): Int {
        // This layout comes from the com.ntsshop.tts R class, while the view ids looked up above
        // come from the imported R class.
        return com.ntsshop.tts.R.layout.activity_set
    }
}
