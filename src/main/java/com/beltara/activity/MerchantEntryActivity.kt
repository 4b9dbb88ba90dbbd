/*
 * Runs a merchant sign-up form: it collects account, contact and shop details, a map location, a
 * category, opening hours and uploaded photos, then posts them all in one request. Each photo goes
 * through a shared flow in which a click sets addImageType and calls chooseImage, the picker
 * result comes back to onActivityResult, a downscaled copy is uploaded, and the upload callback
 * reads addImageType to decide which URL field and view to fill. Other results reach plain string
 * fields in the same way: the map screen's reply, the time picker and the category dialog. The
 * confirm button reads those fields only at submit time, so anything never chosen is sent as an
 * empty string.
 */
package com.beltara.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.base.BaseActivity
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.hjq.permissions.OnPermission
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.bralevo.activity.view.MyListView
import com.bralevo.data.GlobalData
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.adapter.CommonAdapter
import com.bralevo.lib.adapter.ViewHolder
import com.bralevo.lib.custom.CustomDialog
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.nearbybusinesses.activity.MapActivity
import com.ntsshop.tts.R
import com.beltara.bean.ImagePickerBean
import com.beltara.bean.MerchantEntryBean
import com.beltara.bean.MzClassBean
import com.beltara.utils.Loader
import com.bralavik.bean.UploadFileBean
import com.bralavik.utils.FileUtils
import com.bralavik.utils.GifSizeFilter
import com.utils.GlideHelper
import com.utils.LogHelper
import com.utils.MyGlideEngine
import com.utils.ProgressDialogHelper
import com.utils.TextViewHelper
import com.utils.ToastHelper
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import imagepicker.ImageShowPickerBean
import imagepicker.ImageShowPickerListener
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_merchant_entry.*
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * Keeps form state in string fields rather than views, because the values come back asynchronously
 * from other screens, dialogs and network callbacks and are only gathered when the confirm button
 * is pressed.
 */
class MerchantEntryActivity: BaseActivity() {

    /**商家分类弹窗*/
    private var businessCategoryDialog: CustomDialog? = null


    /**
     * Built once in initTimePickerView from initData and shared by the start and end time rows;
     * getTimeType tells its single select callback which row to fill.
     */
    internal var timePickerView: TimePickerView? = null       //时间选择器
    /**
     * Holds "start" or something else; any value other than "start" sends the picked time to the
     * end-time fields.
     */
    private var getTimeType = ""

    /**
     * Starts empty and is handed to the multi-image picker as its initial data; later uploads are
     * added to the picker view, which is then read back on submit.
     */
    private var imageDataListThree: List<ImagePickerBean> = ArrayList()
    /**
     * Read in the upload success callback, not captured when the upload starts, so it must still
     * hold the same type when the server answers.
     */
    private var addImageType = "" //1 营业执照 2 地址照 3 商家环境照片
    private var getAddress = ""
    /**
     * Filled from the second part of the map screen's "latLonPoint" extra, while getLat takes the
     * first part.
     */
    private var getLng = ""
    private var getLat = ""
    /**
     * Holds the id of the chosen category, not its display name, which is only shown in
     * merchantClassificationText.
     */
    private var getMzClass = ""
    private var getStartTime = ""
    private var getEndTime = ""
    private var getLicense = ""
    /**
     * Rebuilt from the picker view on every submit, so stale URLs from an earlier attempt are
     * never carried over.
     */
    private var getMzEnvironment = ""
    /**
     * Set by an upload of type "2", the image behind mzEnvironmentImage, and sent under the
     * brand_ico key.
     */
    private var getBrandIco = ""

    /**
     * Cleared and refilled on each successful category request, so repeated taps never accumulate
     * duplicate entries.
     */
    private val businessCategoryDataList = ArrayList<MzClassBean>() //商家分类


    override fun getLayoutResource(): Int {
        return R.layout.activity_merchant_entry
    }

    override fun initView() {
        backLayout?.visibility = View.VISIBLE


        // Configures the multi-image picker used for type "3" photos: three per row, at most five,
        // with delete buttons.
        imageShowPickerViewThree?.setImageLoaderInterface(Loader())    //数据加载实现方式
        imageShowPickerViewThree?.setOneLineShowNum(3)//设置一行显示多少张图片
        imageShowPickerViewThree?.setMaxNum(5) //设置最大数量
        imageShowPickerViewThree?.setShowDel(true)  //显示删除按钮
        imageShowPickerViewThree?.setNewData(imageDataListThree)


        imageShowPickerViewThree?.setShowAnim(true)//设置是否显示动画
        // The delete and preview callbacks are left empty; only the add callback drives the upload
        // flow.
        imageShowPickerViewThree.setPickerListener(object: ImageShowPickerListener{
            override fun delOnClickListener(position: Int, remainNum: Int) {

            }

            override fun picOnClickListener(list: List<ImageShowPickerBean>, position: Int, remainNum: Int) {

            }

            override fun addOnClickListener(remainNum: Int) {
                // Asks for storage and camera permissions before picking, and sets the type to "3"
                // so the uploaded URL is appended to this picker view.
                XXPermissions.with(mBaseActivity())
                    // 这里的意思是可以同时多个权限申请 如果需要同时申请多个权限的话可以用 .`permission`里面加上多个权限即可
                    .constantRequest()
                    .permission(Permission.READ_EXTERNAL_STORAGE,
                        Permission.WRITE_EXTERNAL_STORAGE,
                        Permission.CAMERA)
                    .request(object : OnPermission{
                        override fun hasPermission(granted: List<String>, isAll: Boolean) {
                            // Picking starts only when all requested permissions are granted;
                            // partial grants do nothing here.
                            if (isAll) {//同意权限请求
                                try {
                                    addImageType = "3"
                                    chooseImage()      //调起选图片方法
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        // Any denial shows a toast and sends the user to the app's permission
                        // settings.
                        override fun noPermission(denied: List<String>, quick: Boolean) {
                            ToastHelper.shortToast(mBaseActivity(), "请打开权限后再使用")
                            XXPermissions.gotoPermissionSettings(mBaseActivity())
                        }
                    })
            }
        })


        // Called after the listener and data are set so the view draws with its final
        // configuration.
        imageShowPickerViewThree?.show()//显示控件


        imageShowPickerViewThree?.setFocusable(false)
    }

    override fun setListener() {
        backLayout?.setOnClickListener {
            finish()
        }

        /**地址*/
        shopAddressLayout?.setOnClickListener {
            val intent = Intent(mBaseActivity(), MapActivity::class.java)
            // Request code 2 is matched in onActivityResult to read the address and coordinates
            // returned by MapActivity.
            startActivityForResult(intent, 2)
        }

        /**商家分类*/
        merchantClassificationLayout?.setOnClickListener {
            // Fetches categories from the server on every tap and opens the dialog only after they
            // arrive.
            requestMzClass()
        }

        /**营业开始时间*/
        startTimeLayout?.setOnClickListener {
            // Must be set before show() because the picker's single select callback reads it to
            // pick the target row.
            getTimeType = "start"
            timePickerView?.show()
        }

        /**营业结束时间*/
        endTimeLayout?.setOnClickListener {
            getTimeType = "end"
            timePickerView?.show()
        }

        licenseImage?.setOnClickListener {
            // Same permission flow as the multi-image add button, but type "1" routes the uploaded
            // URL to licenseImage and getLicense.
            XXPermissions.with(mBaseActivity())
                // 这里的意思是可以同时多个权限申请 如果需要同时申请多个权限的话可以用 .`permission`里面加上多个权限即可
                .constantRequest()
                .permission(
                    Permission.READ_EXTERNAL_STORAGE,
                    Permission.WRITE_EXTERNAL_STORAGE,
                    Permission.CAMERA)
                .request(object : OnPermission{
                    override fun hasPermission(granted: List<String>, isAll: Boolean) {
                        if (isAll) {//同意权限请求
                            try {
                                addImageType = "1"
                                chooseImage()      //调起选图片方法
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun noPermission(denied: List<String>, quick: Boolean) {
                        ToastHelper.shortToast(mBaseActivity(), "请打开权限后再使用")
                        XXPermissions.gotoPermissionSettings(mBaseActivity())
                    }
                })
        }

        mzEnvironmentImage?.setOnClickListener {
            // Type "2" routes the uploaded URL to mzEnvironmentImage and getBrandIco.
            XXPermissions.with(mBaseActivity())
                // 这里的意思是可以同时多个权限申请 如果需要同时申请多个权限的话可以用 .`permission`里面加上多个权限即可
                .constantRequest()
                .permission(Permission.READ_EXTERNAL_STORAGE,
                    Permission.WRITE_EXTERNAL_STORAGE,
                    Permission.CAMERA)
                .request(object : OnPermission{
                    override fun hasPermission(granted: List<String>, isAll: Boolean) {
                        if (isAll) {//同意权限请求
                            try {
                                addImageType = "2"
                                chooseImage()      //调起选图片方法
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun noPermission(denied: List<String>, quick: Boolean) {
                        ToastHelper.shortToast(mBaseActivity(), "请打开权限后再使用")
                        XXPermissions.gotoPermissionSettings(mBaseActivity())
                    }
                })
        }


        confirmBtn?.setOnClickListener {
            // Only account, password, contact name and phone are checked, in that order, and the
            // first empty one stops the submit; address, category, times and images may be empty.
            if (TextUtils.isEmpty(inputAccountText?.text)) {
                ToastHelper.shortToast(mBaseActivity(), "请设置账号")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(pwdInputText?.text)) {
                ToastHelper.shortToast(mBaseActivity(), "请输入密码")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(inputContactsName?.text)) {
                ToastHelper.shortToast(mBaseActivity(), "请输入联系人姓名")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(inputPhoneText?.text)) {
                ToastHelper.shortToast(mBaseActivity(), "请输入电话")
                return@setOnClickListener
            }


            // Joins picker URLs with a leading comma that is removed below, e.g. URLs a and b give
            // ",a,b" and then "a,b"; with no images the result stays "".
            getMzEnvironment = ""
            for (i in 0 until imageShowPickerViewThree.getDataList<ImagePickerBean>().size) {
                getMzEnvironment += "," + imageShowPickerViewThree.getDataList<ImagePickerBean>()[i].imageShowPickerUrl
            }

            // Arguments are positional and must follow requestMerchantEntry's parameter order,
            // which maps each one to its server key.
            requestMerchantEntry(
                inputAccountText.text.toString(), //账号
                pwdInputText?.text.toString(),  //密码
                inputContactsName?.text.toString(), //联系人姓名
                inputWeChat.text.toString(), //微信
                inputPhoneText?.text.toString(), //传真或电话
                getAddress, //地址
                getLng,   //经度
                getLat, //纬度
                getMzClass, //商家分类(经营项目)
                inputShopName.text.toString(), //店铺品牌名称
                getStartTime, //营业开始时间(经营开始时间)
                getEndTime, //营业结束时间(经营结束时间)
                getLicense, //营业执照
                getMzEnvironment.replaceFirst(",", ""), //环境照片
                getBrandIco,//地址照片
                inputMerchantIntroduction.text.toString() //商家介绍
            )
        }
    }

    override fun initData() {
        centerText?.text = "商家入驻"


        // Colors the span 4 to 5, the position of the trailing asterisk in "设置账号*"; each label
        // below uses the same pattern with the asterisk's index, e.g. 2 to 3 in "密码*".
        setAccountText?.text = TextViewHelper.setTextForegroundColor("设置账号*", 4, 5,  //账号
            ContextCompat.getColor(mBaseActivity(), com.bralevo.lib.R.color.main_color))

        pwdLeftText?.text = TextViewHelper.setTextForegroundColor("密码*", 2, 3,
            ContextCompat.getColor(mBaseActivity(), com.bralevo.lib.R.color.main_color))

        contactsNameText?.text = TextViewHelper.setTextForegroundColor("联系人姓名*", 5, 6,
            ContextCompat.getColor(mBaseActivity(), com.bralevo.lib.R.color.main_color))

        phoneText?.text = TextViewHelper.setTextForegroundColor("电话*", 2, 3,
            ContextCompat.getColor(mBaseActivity(), com.bralevo.lib.R.color.main_color))

        // Must run before the time rows can be used, since their click handlers call show() on the
        // picker built here.
        initTimePickerView()


        /**设置背景透明*/
        exampleTextOne?.background?.alpha = 100
        // Makes each example label's background partly transparent on the 0 to 255 alpha scale.
        exampleTextTwo?.background?.alpha = 100
        exampleTextThree?.background?.alpha = 100
    }


    /**初始化时间选择器*/
    private fun initTimePickerView() {


        /*因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11*/
        val selectedDate = Calendar.getInstance()
        // The same Calendar serves as both the initial selection and the range start passed to the
        // builder.
        selectedDate.set(2014, 1, 23)

        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        val endDate = Calendar.getInstance()
        endDate.set(2027, 2, 28)

        //时间选择器
        timePickerView = TimePickerBuilder(this, OnTimeSelectListener { date, v ->


            if ("start" == getTimeType) {
                // The text shown and the stored value come from the same "HH:mm" formatting, so
                // what is displayed is exactly what is submitted.
                startTime?.text = getTime(date)
                getStartTime = getTime(date).toString()
            } else {
                endTime?.text = getTime(date)
                getEndTime = getTime(date).toString()
            }
        })
            .setDate(selectedDate)
            .setRangDate(selectedDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_time) {
                //确定按钮
                val finishText = it.findViewById<TextView>(R.id.finishText)
                //取消按钮
                val cancelText = it.findViewById<TextView>(R.id.cancelText)
                // The custom layout replaces the library's buttons, so confirm must call
                // returnData() itself to deliver the current wheel selection to the select
                // listener before dismissing.
                finishText.setOnClickListener {
                    timePickerView?.returnData()
                    timePickerView?.dismiss()
                }
                // Cancel only dismisses, so the stored time keeps its previous value.
                cancelText.setOnClickListener {
                    timePickerView?.dismiss()
                }
            }
            .setContentTextSize(18)
            .setType(booleanArrayOf(false, false, false, true, true, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setTextXOffset(0, 0, 0, 40, 0, (-40))
            .isCenterLabel(false)
            .setLineSpacingMultiplier(1.6f)
            .setDividerColor(Color.GRAY)
            .build()
    }


    /**
     * Keeps only hour and minute, zero-padded in 24-hour form, e.g. 9:05 in the evening becomes
     * "21:05"; the date part of the picked value is dropped.
     */
    @SuppressLint("SimpleDateFormat")
    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }



    /**商家分类*/
    private fun requestMzClass() {
        // The progress dialog is closed at the start of the callback, before the result is
        // checked, so it goes away on both success and error.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map = HashMap<String, String>()
        // Sends the logged-in user's cached credentials from UserDataCache as the request's
        // authentication.
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        HttpRequest.getSingle().post("need6/MzClass", map, MzClassBean::class.java,
            object : HttpCallBackListener<Any> {
                override fun onBack(result: HttpResult<Any>) {
                    ProgressDialogHelper.cancelProgressDialog()

                    // Only errcode 0 counts as success for this API; any other code shows the
                    // server's errmsg and no dialog opens.
                    if (result.errcode == 0) {
                        businessCategoryDataList.clear()
                        // The cast assumes the request layer has parsed data into a list of
                        // MzClassBean using the class passed to post.
                        businessCategoryDataList.addAll(result.data as List<MzClassBean>)

                        businessCategoryDialog(businessCategoryDataList)
                    } else {
                        ToastHelper.shortToast(mBaseActivity(), result.errmsg)

                    }
                }
            })
    }


    private fun businessCategoryDialog(list: List<MzClassBean>) {
        // A new dialog is created on each call and replaces the stored reference, which the item
        // and cancel handlers use to dismiss it.
        businessCategoryDialog = CustomDialog(mBaseActivity(), R.layout.dialog_business_category)
        businessCategoryDialog?.setGravity(Gravity.BOTTOM)
        businessCategoryDialog?.show()
        val listView = businessCategoryDialog?.getView<MyListView>(R.id.grade_choice_list_view) as MyListView
        listView.adapter = object : CommonAdapter<MzClassBean>(mBaseActivity(), list, R.layout.item_grade_choice_list_view, true) {
            override fun convert(helper: ViewHolder, item: MzClassBean) {

            }

            // Row text is set in this three-argument overload; the two-argument convert above is
            // left empty.
            override fun convert(helper: ViewHolder, item: MzClassBean, position: Int) {
                super.convert(helper, item, position)
                helper.setText(R.id.grade_choice_list_view_text, item.name)
            }

        }
        // Uses the position to read from the same list the adapter shows, storing the id for
        // submission and showing the name.
        listView.setOnItemClickListener { parent, view, position, id ->
            merchantClassificationText?.text = list[position].name
            getMzClass = list[position].id
            businessCategoryDialog?.dismiss()
        }
        businessCategoryDialog?.setOnItemClickListener(R.id.grade_choice_cancel, View.OnClickListener {
            businessCategoryDialog?.dismiss()
        })
    }


    /** 打开选图片方法  */
    internal fun chooseImage() {
        // Requests the same permissions again, so this method can also be called without a
        // preceding permission check by its caller.
        XXPermissions.with(mBaseActivity())
            // 这里的意思是可以同时多个权限申请 如果需要同时申请多个权限的话可以用 .`permission`里面加上多个权限即可
            .constantRequest()
            .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
            .request(object : OnPermission{
                override fun hasPermission(granted: List<String>, isAll: Boolean) {
                    if (isAll) {//同意权限请求
                        // Opens a picker for images only, with camera capture through the app's
                        // file provider, and at most one selection, so onActivityResult can read
                        // just the first path.
                        Matisse.from(mBaseActivity())
                            .choose(MimeType.ofImage(), false)
                            .countable(true)
                            .capture(true)
                            .captureStrategy(CaptureStrategy(true, GlobalData.getInstance().appInfoUtil.packageName + ".fileprovider"))
                            .maxSelectable(1)
                            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .imageEngine(MyGlideEngine())
                            .forResult(REQUEST_SELECT_PICTURE)
                    }
                }

                override fun noPermission(denied: List<String>, quick: Boolean) {
                    ToastHelper.shortToast(mBaseActivity(), "请打开权限后再使用")
                    XXPermissions.gotoPermissionSettings(mBaseActivity())
                }
            })
    }


    /** 以下为选图片返回信息以及图片未见上传所需前期准备   */
    private val REQUEST_SELECT_PICTURE = 0x01//选择图片
    private val mPaths = mutableListOf<String>()
    /**
     * Handles two request codes: REQUEST_SELECT_PICTURE for a picked image and 2 for the map
     * screen's location result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SELECT_PICTURE && resultCode == Activity.RESULT_OK) {
            try {
                mPaths.clear()
                // Replaces any earlier paths so index 0 is always the image picked this time.
                mPaths.addAll(Matisse.obtainPathResult(data))
                var path = mPaths[0]
                // Shrinks the image toward 200 by 200 and writes it as a JPEG at quality 70 into
                // the cache directory, prefixed "small_", so a smaller file is uploaded instead of
                // the original.
                val smallBitmap = FileUtils.getSmallBitmap(path, 200, 200)
                var file = File(cacheDir, "small_" + File(path).name)
                try {
                    // use closes the stream even if compress throws; an IOException here is only
                    // logged, and the upload below still runs on whatever the file holds.
                    BufferedOutputStream(FileOutputStream(file)).use { bos ->
                        smallBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos)
                        bos.flush()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                requestUploadFile(file.path)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        // The map result is read only with RESULT_OK and non-null data; a cancelled map screen
        // leaves the previous address and coordinates in place.
        if (requestCode == 2 && data != null) {
            if (resultCode == Activity.RESULT_OK) {

                if (!TextUtils.isEmpty(data.getStringExtra("addressD"))) {
                    getAddress = data.getStringExtra("addressD")
                    shopAddress?.text = getAddress
                }
                if (!TextUtils.isEmpty(data.getStringExtra("latLonPoint"))) {
                    val latLon = data.getStringExtra("latLonPoint")
                    // Splits "lat,lng" and drops trailing empty parts, e.g. "12.5,45.25" gives
                    // getLat "12.5" and getLng "45.25".
                    val latlonList = latLon.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    if (!TextUtils.isEmpty(latlonList[0])) {
                        getLat = latlonList[0]
                    }

                    if (!TextUtils.isEmpty(latlonList[1])) {
                        getLng = latlonList[1]
                    }
                }
            }
        }
    }



    /**上传图片*/
    private fun requestUploadFile(filePath: String) {
        // Uploads through xUtils as multipart with the file under the "file" field, to the path
        // appended to the home_url string resource.
        val params = RequestParams(getString(R.string.home_url) + "Interface/uploadfile")
        params.isMultipart = true
        params.addBodyParameter("file", File(filePath))
        x.http().post(params, object : org.xutils.common.Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                LogHelper.i("data===", "onSuccess===$result")
                try {
                    val gson = Gson()
                    // The response is parsed by hand with Gson; unlike the other requests, success
                    // here is errcode 200, not 0.
                    val uploadFileBean = gson.fromJson<UploadFileBean>(result, UploadFileBean::class.java)
                    if (uploadFileBean != null) {
                        if (200 == uploadFileBean.errcode) {
                            LogHelper.i("data===", "getUrl===" + uploadFileBean.data.string)

                            val getUrl = uploadFileBean.data.string

                            // Wrapped in a one-item list because the picker view's addData takes a
                            // list.
                            val getDisplayUrlList = ArrayList<ImagePickerBean>()
                            getDisplayUrlList.clear()
                            getDisplayUrlList.add(ImagePickerBean(getUrl))

                            // Dispatches on the type set before picking: "1" license, "2" the
                            // environment image stored as getBrandIco, "3" appended to the
                            // multi-image picker; any other value drops the URL.
                            when (addImageType) {
                                "1" -> {
                                    GlideHelper.loadImage(mBaseActivity(), licenseImage, getUrl)
                                    getLicense = getUrl
                                }
                                "2" -> {
                                    GlideHelper.loadImage(mBaseActivity(), mzEnvironmentImage, getUrl)
                                    getBrandIco = getUrl
                                }
                                "3" -> {
                                    imageShowPickerViewThree.addData(getDisplayUrlList)
                                }
                                else -> { }
                            }
                        } else {
                            ToastHelper.shortToast(mBaseActivity(), uploadFileBean.errmsg)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Network failures show a generic upload-failed toast; the stored URL for that slot
            // keeps its previous value.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                LogHelper.i("data===", "onError===$ex")
                ToastHelper.shortToast(mBaseActivity(), "图片上传失败")
            }

            override fun onCancelled(cex: org.xutils.common.Callback.CancelledException) {
                LogHelper.i("data===", "onCancelled===$cex")
            }

            override fun onFinished() {
                LogHelper.i("data===", "onFinished===")
            }
        })
    }


    /**商家入驻*/
    private fun requestMerchantEntry(sellerName: String, password: String, fullName: String, wxNum: String, phone: String, address: String, lng: String, lat: String,
                                     mzClass: String, brandTip: String, startTime: String, endTime: String, license: String, mzEnvironment: String, brandIco: String,
                                     mzDesc: String) {
        // The progress dialog is shown here and closed at the start of the response callback.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")
        val map = HashMap<String, String>()
        // The cached login credentials go first; the entered password then replaces the cached one
        // under the same "password" key, since a HashMap keeps one value per key.
        map["username"] = UserDataCache.getSingle().account
        map["password"] = UserDataCache.getSingle().password
        map["seller_name"] = sellerName
        map["password"] = password
        map["full_name"] = fullName
        map["wx_num"] = wxNum
        map["phone"] = phone
        map["address"] = address
        map["lng"] = lng
        map["lat"] = lat
        map["mz_class"] = mzClass
        map["brand_tip"] = brandTip
        map["start_time"] = startTime
        map["end_time"] = endTime
        map["license"] = license
        map["mz_environment"] = mzEnvironment
        map["brand_ico"] = brandIco
        map["mz_desc"] = mzDesc
        HttpRequest.getSingle().post("need6/merchantentry", map, MerchantEntryBean::class.java,
            object : HttpCallBackListener<Any> {
                override fun onBack(result: HttpResult<Any>) {
                    ProgressDialogHelper.cancelProgressDialog()

                    // On success the screen closes; the server's errmsg is toasted in both the
                    // success and failure cases.
                    if (result.errcode == 0) {
                        finish()

                    }
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)

                }
            })
    }




}
