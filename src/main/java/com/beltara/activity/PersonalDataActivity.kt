/*
 * A profile screen that loads the user's profile from the server and shows the avatar, nickname
 * and phone number. Tapping the head row checks permissions and opens a Matisse picker with
 * request code 1. onActivityResult scales the picked image into the cache folder and uploads it
 * with xUtils, then posts the returned URL as the avatar. The nickname row opens a dialog whose
 * confirm button posts the new name. After either setting call returns, requestUserInfo runs
 * again, so the shown fields end up matching the server.
 */
package com.beltara.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.base.BaseActivity
import com.google.gson.Gson
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.bralevo.data.GlobalData
import com.bralevo.lib.custom.CustomDialog
import com.bralevo.lib.util.AppInfoUtil
import com.ntsshop.taobaoke.R
import com.beltara.bean.UserInfoBean
import com.bralavik.bean.UploadFileBean
import com.bralavik.utils.FileUtils
import com.bralavik.utils.GifSizeFilter
import com.utils.GlideHelper
import com.utils.LogHelper
import com.utils.MyGlideEngine
import com.utils.ToastHelper
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * 个人资料
 */
class PersonalDataActivity : BaseActivity() {


    /**
     * 获取布局
     */
    override fun getLayoutResource(): Int {
        // The layout comes from the com.ntsshop.tts R class, while the views are looked up by ids
        // from the imported R class; every lookup uses ?. or a caught call, so an id missing from
        // this layout skips that step.
        return com.ntsshop.tts.R.layout.activity_personal_data
    }

    override fun initView() {
        // ?. skips the call if the layout has no view with this id.
        val backLayout = findViewById<LinearLayout>(R.id.backLayout)
        backLayout?.visibility = View.VISIBLE
    }

    /**
     * Each of the three rows gets its handler once, when this method runs.
     */
    override fun setListener() {
        val backLayout = findViewById<LinearLayout>(R.id.backLayout)
        backLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val headLayout = findViewById<LinearLayout>(R.id.headLayout)
        headLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                chooseImage()
            }
        })

        val nickNameLayout = findViewById<RelativeLayout>(R.id.nickNameLayout)
        nickNameLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                nickNameDialog()
            }
        })

    }

    /**
     * The title is set first, then the first profile load starts; the views are filled later, in
     * the callback.
     */
    override fun initData() {
        val centerText = findViewById<TextView>(R.id.centerText)
        centerText?.setText("个人资料")
        requestUserInfo()
    }

    /**
     * 获取个人资料
     */
    private fun requestUserInfo() {
        // No fields are added, so the request body is empty.
        var map = HashMap<String, String>()
        // Passing UserInfoBean::class.java makes response.data arrive as that type, which the cast
        // below relies on; the URL is the tk_url resource plus the path.
        HttpUtils.post(getString(com.ntsshop.tts.R.string.diy4), getString(com.ntsshop.tts.R.string.diy5), getString(com.ntsshop.tts.R.string.tk_url) + "api/userinfo", map, mBaseActivity(), UserInfoBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(response: IBaseModel?) {
                // Nothing happens unless the response is an HttpResultNew whose what is 1. With
                // errcode 200 and non-null data the views are filled; any other errcode toasts
                // msg.
                if (response is HttpResultNew) {
                    if (response.what == 1) {
                        if (response.errcode == 200) {
                            if (response.data != null) {
                                var model: UserInfoBean = response.data as UserInfoBean
                                try {
                                    // An empty or null header_img falls back to the launcher icon;
                                    // the try around both loads only prints a failure, and the
                                    // text fields are still filled.
                                    if (!TextUtils.isEmpty(model.header_img)) {
                                        GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.headImage), model.header_img)
                                    } else {
                                        GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.headImage), com.ntsshop.tts.R.drawable.ic_launcher)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                val nickNameText = findViewById<TextView>(R.id.nickNameText)
                                nickNameText?.setText(model.nickname)

                                val phoneNumberText = findViewById<TextView>(R.id.phoneNumberText)
                                phoneNumberText?.setText(model.mobile)
                            }
                        } else {
                            ToastHelper.shortToast(mBaseActivity(), response.msg)
                        }
                    }
                }
            }
        }, 1, true)
    }


    /**
     * 选择图片
     */
    private fun chooseImage() {
        // The picker opens only when isAll is true, meaning camera, read and write storage are all
        // granted; a partial grant with isAll false does nothing here.
        XXPermissions.with(mBaseActivity()).constantRequest().permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").request(object : OnPermission {
            override fun hasPermission(granted: List<String>, isAll: Boolean) {
                if (isAll) {
                    var appInfoUtil: AppInfoUtil = GlobalData.getInstance().appInfoUtil
                    // Allows one image, with camera capture through a FileProvider under the
                    // authority packageName + ".fileprovider"; GifSizeFilter takes 320, 320 and 5
                    // * K * K. forResult(1) must match the requestCode check in onActivityResult.
                    Matisse.from(mBaseActivity())
                            .choose(MimeType.ofImage(), false)
                            .countable(true)
                            .capture(true)
                            .captureStrategy(
                                    CaptureStrategy(true, appInfoUtil.packageName + ".fileprovider"))
                            .maxSelectable(1)
                            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                            .gridExpectedSize(
                                    resources.getDimensionPixelSize(com.ntsshop.tts.R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .imageEngine(MyGlideEngine())
                            .forResult(1)
                }
            }

            override fun noPermission(denied: MutableList<String>, quick: Boolean) {
                // Denied permissions toast a prompt and then open the app's permission settings
                // page.
                ToastHelper.shortToast(mBaseActivity(), "请打开权限后再使用")
                XXPermissions.gotoPermissionSettings(mBaseActivity())
            }

        })
    }

    /**
     * 图片压缩路径
     */
    private val mPaths = mutableListOf<String>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                // Clearing first makes index 0 the path from this pick; if the result list is
                // empty, get(0) throws, the outer catch prints it, and no upload happens.
                mPaths.clear()
                mPaths.addAll(Matisse.obtainPathResult(data))
                // The picked file is scaled with the limits 200 and 200 and saved as "small_" plus
                // its name inside cacheDir, so picking the same file again overwrites that cache
                // file.
                var headImagePath: String = mPaths.get(0)
                //修改图片的大小
                var bitmap = FileUtils.getSmallBitmap(headImagePath, 200, 200)
                //获取文件
                var file: File = File(cacheDir, "small_" + File(headImagePath).name)
                //图片压缩
                try {
                    // The scaled JPEG goes to a file in the app's cache folder, so the picked file
                    // stays as it is. If writing fails, the upload below still runs on whatever
                    // that file then holds.
                    BufferedOutputStream(
                            FileOutputStream(file)).use { bos ->
                        // 70表示质量为70
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos)
                        // use closes the stream after the block, also when compress throws.
                        bos.flush()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                //上传图片
                requestUploadFile(file.path)
            } catch (e: Exception) {
                // Any other failure in this block, such as a bad path, is only printed and nothing
                // is shown to the user.
                e.printStackTrace()
            }

        }
    }

    /**
     * 上传图片
     */
    private fun requestUploadFile(filePath: String) {
        // This upload bypasses HttpUtils, so it uses the xUtils callback and parses the JSON
        // itself with Gson.
        val params = RequestParams(getString(com.ntsshop.tts.R.string.tk_url) + "appweb/upload")
        params.isMultipart = true
        // The server gets the compressed cache file as a multipart part named "file".
        params.addBodyParameter("file", File(filePath))
        x.http().post(params, object : Callback.CommonCallback<String> {

            override fun onSuccess(result: String) {
                LogHelper.i("data===", "onSuccess===$result")
                try {
                    // Gson returns null for empty input, and a null bean is passed over with no
                    // message.
                    var bean: UploadFileBean? = Gson().fromJson(result, UploadFileBean::class.java)
                    if (bean != null) {
                        // An errcode of 200 means success, and data.string carries the image URL
                        // used below.
                        if (200 == bean.errcode) {
                            LogHelper.i("data===", "getUrl===" + bean.data.string)
                            val imagePath = bean.data.string
                            // The uploaded image is shown before the server stores it as the
                            // avatar. The profile is reloaded whatever requestSetHeaderImg gets,
                            // so an avatar the server did not store is replaced again.
                            GlideHelper.loadImage(mBaseActivity(), findViewById<ImageView>(R.id.headImage), imagePath)
                            requestSetHeaderImg(imagePath)
                        } else {
                            // Any other errcode shows the server's errmsg, and the avatar is left
                            // unchanged.
                            ToastHelper.shortToast(mBaseActivity(), bean.errmsg)
                        }
                    }

                } catch (e: Exception) {
                    // Parsing errors, including a missing data object, are only printed.
                    e.printStackTrace()
                }

            }

            // An upload failure is told to the user; a cancellation is only logged.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                LogHelper.i("data===", "onError===$ex")
                ToastHelper.shortToast(mBaseActivity(), "图片上传失败")
            }

            override fun onCancelled(cex: Callback.CancelledException) {
                LogHelper.i("data===", "onCancelled===$cex")

            }

            // xUtils calls onFinished after success, error or cancellation; here it only logs.
            override fun onFinished() {
                LogHelper.i("data===", "onFinished===")

            }
        })
    }

    /**
     * 设置头像
     */
    private fun requestSetHeaderImg(headerImg: String) {
        var map = HashMap<String, String>()
        // The URL returned by the upload is sent as the header_img field.
        map.put("header_img", headerImg)
        // String::class.java is given as the data type because only what and msg are read here.
        HttpUtils.post(getString(com.ntsshop.tts.R.string.diy4), getString(com.ntsshop.tts.R.string.diy5), getString(com.ntsshop.tts.R.string.tk_url) + "api/setheaderimg", map, mBaseActivity(), String::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(response: IBaseModel?) {
                if (response is HttpResultNew) {
                    // A what other than 1 skips both the reload and the toast.
                    if (response.what == 1) {
                        // Whatever the answer, the whole profile is fetched again, so the avatar
                        // shown comes from the server's stored value. msg is toasted for both
                        // success and failure.
                        requestUserInfo()
                        ToastHelper.shortToast(mBaseActivity(), response.msg)
                    }
                }
            }
        }, 1, true)
    }

    /**
     * 设置昵称
     */
    private var nickNameDialog: CustomDialog? = null
    /**
     * Each tap builds a new CustomDialog and overwrites the field, so the listeners below always
     * refer to the dialog just shown.
     */
    private fun nickNameDialog() {
        nickNameDialog = CustomDialog(mBaseActivity(), com.ntsshop.tts.R.layout.dialog_nick_name)
        nickNameDialog?.setGravity(Gravity.CENTER)
        nickNameDialog?.show()
        // The layout must contain an EditText with id input_text; a null view would make the cast
        // to EditText throw.
        var inputText = nickNameDialog?.getView(com.ntsshop.tts.R.id.input_text) as EditText
        nickNameDialog?.setOnItemClickListener(com.ntsshop.tts.R.id.cancel_text, object : View.OnClickListener {
            override fun onClick(v: View?) {
                nickNameDialog?.dismiss()
            }
        })

        nickNameDialog?.setOnItemClickListener(com.ntsshop.tts.R.id.sure_text, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is dismissed before the check, so an empty entry closes it with a
                // toast and the user must open it again.
                nickNameDialog?.dismiss()
                if (TextUtils.isEmpty(inputText.text)) {
                    ToastHelper.shortToast(mBaseActivity(), "请输入昵称")
                    return
                }
                val nickNameText = findViewById<TextView>(R.id.nickNameText)
                // The label shows the typed name at once, before the server answers; the reload in
                // requestSetNickName later replaces it with the stored value.
                nickNameText?.setText(inputText.text.toString())
                requestSetNickName(inputText.text.toString())
            }
        })
    }

    /**
     * 设置昵称
     */
    private fun requestSetNickName(nickName: String) {
        var map = HashMap<String, String>()
        // The dialog text is sent unchanged, without trimming, as the nickname field.
        map.put("nickname", nickName)
        HttpUtils.post(getString(com.ntsshop.tts.R.string.diy4), getString(com.ntsshop.tts.R.string.diy5), getString(com.ntsshop.tts.R.string.tk_url) + "api/setnickname", map, mBaseActivity(), String::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(response: IBaseModel?) {
                if (response is HttpResultNew) {
                    if (response.what == 1) {
                        // Reloads the profile so the label shows the stored nickname, also when
                        // it was not saved. msg is toasted whatever the errcode.
                        requestUserInfo()
                        ToastHelper.shortToast(mBaseActivity(), response.msg)
                    }
                }
            }
        }, 1, true)
    }
}
