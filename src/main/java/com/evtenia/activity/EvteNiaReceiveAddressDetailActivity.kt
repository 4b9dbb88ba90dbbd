/*
 * Lets a user create or edit a delivery address through a form with name, phone and detail fields,
 * a default-address toggle, and a bottom picker that walks province, city and county lists fetched
 * from the server. initData reads the mode and id from the intent and, in edit mode, fills the
 * form through requestAddressInfo. Tapping the region starts requestGetArea, whose responses chain
 * from province to city to county, each one auto-selecting its first entry. The picked names and
 * ids live in activity fields shared by the picker's item listeners, its buttons and the Save
 * handler, which sends them to requestAddressAdd.
 */
package com.evtenia.activity

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bralevo.data.GlobalData
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.custom.CustomDialog
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.bralevo.lib.http.HttpResult
import com.ntsshop.taobaoke.R
import com.evtenia.adapter.AddressChoiceAdapter
import com.evtenia.bean.GetAreaBean
import com.evtenia.bean.SyyAddressAddBean
import com.evtenia.bean.SyyAddressInfoBean
import com.utils.FastClickHelper
import com.utils.ProgressDialogHelper
import com.utils.ToastHelper
import java.util.ArrayList
import java.util.HashMap

class EvteNiaReceiveAddressDetailActivity : BaseActivity() {

    /**
     * These views belong to the picker dialog and are reassigned each time addressChoiceDialog
     * builds a new dialog, so they are null until the first province response arrives.
     */
    private var provinceRecyclerView: RecyclerView? = null
    private var cityRecyclerView: RecyclerView? = null
    private var countyRecyclerView: RecyclerView? = null
    /**
     * Each adapter wraps the matching data list below by reference, which is why the code clears
     * and refills those lists in place and then calls notifyDataSetChanged instead of handing the
     * adapter a new list.
     */
    private var provinceAdapter: AddressChoiceAdapter? = null
    private var cityAdapter: AddressChoiceAdapter? = null
    private var countyAdapter: AddressChoiceAdapter? = null

    private var getTitle: String = "新增收货地址"
    /**
     * Either add or edit; the title is chosen from this value, and only edit triggers
     * requestAddressInfo.
     */
    private var getFrom: String = "add"
    /**
     * Kept as the text 0 or 1 because it goes straight into the is_default request field; any
     * value other than 0 shows the open image.
     */
    private var getIsDefault: String = "1"
    /**
     * Address id passed to both the info and save requests; it keeps its initial value unless the
     * intent supplies one.
     */
    private var getId: String = ""

    private var addressChoiceDialog: CustomDialog? = null

    private var addressText: TextView? = null

    /**
     * Display names of the current pick, joined without separators into the picker header and, on
     * confirm, into the addressName label.
     */
    private var getProvince: String = ""
    private var getCity: String = ""
    private var getCounty: String = ""

    /**
     * Ids of the current pick; these, not the names, are what Save sends as province, city and
     * area.
     */
    private var getProvinceId: String = ""
    private var getCityId: String = ""
    private var getCountyId: String = ""

    private var provinceDataList = ArrayList<GetAreaBean>()
    private var cityDataList = ArrayList<GetAreaBean>()
    private var countyDataList = ArrayList<GetAreaBean>()

    /**
     * Non-empty only once a county is selected, by tap or by auto-selection; province and city
     * taps reset it, and the confirm button refuses to close the picker while it is empty.
     */
    private var getAreaId = ""

    override fun initView() {
        findViewById<LinearLayout>(R.id.backLayout)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.rightText)?.visibility = View.VISIBLE
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)
                ?.setOnClickListener { finish() }

        findViewById<LinearLayout>(R.id.rightLayout)
                ?.setOnClickListener {

                    // Checks run in field order and stop at the first empty field, showing that
                    // field's hint as the message; the region and default flag are not checked
                    // before sending.
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputUserName).text)) {
                        ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputUserName).hint)
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputPhoneNumber).text)) {
                        ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputPhoneNumber).hint)
                        return@setOnClickListener
                    }
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.inputAddressDetail).text)) {
                        ToastHelper.shortToast(mBaseActivity(), findViewById<EditText>(R.id.inputAddressDetail).hint)
                        return@setOnClickListener
                    }

                    // Add and edit both go through this one request; in edit mode getId carries
                    // the existing address id.
                    requestAddressAdd(findViewById<EditText>(R.id.inputUserName).text.toString(),
                            findViewById<EditText>(R.id.inputPhoneNumber).text.toString(),
                            findViewById<EditText>(R.id.inputAddressDetail).text.toString(),
                            getIsDefault,
                            getProvinceId,
                            getCityId,
                            getCountyId,
                            getId
                    )
                }

        findViewById<TextView>(R.id.addressName)
                ?.setOnClickListener {
                    // The picker only opens once the province response arrives, so repeated taps
                    // would each queue a request and a new dialog; the fast-click check filters
                    // those.
                    if (!FastClickHelper.isFastClick(mBaseActivity())) {
                        requestGetArea("", "province")
                    }
                }

        findViewById<RelativeLayout>(R.id.defaultLayout)
                ?.setOnClickListener {
                    // Flips between 0 and 1, e.g. 1 becomes 0 and setDefaultImage then shows the
                    // closed image.
                    getIsDefault = if ("0" == getIsDefault) "1" else "0"
                    setDefaultImage()
                }
    }

    override fun initData() {

        // 标题
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title")
        }
        // 类型判断
        if (!TextUtils.isEmpty(intent.getStringExtra("from"))) {
            getFrom = intent.getStringExtra("from")
        }
        // 保存按钮
        findViewById<TextView>(R.id.rightText)?.text = "保存"
        // 类型判断
        if (!TextUtils.isEmpty(intent.getStringExtra("from"))) {
            getFrom = intent.getStringExtra("from")
        }
        // ID
        try {
            if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
                getId = intent.getStringExtra("id")
            }
        } catch (e: Exception) {
            e.toString()
        }
        // 标题
        getTitle = if ("add" == getFrom) "新增收货地址" else "编辑收货地址"
        findViewById<TextView>(R.id.centerText)?.text = getTitle
        // 默认地址图片
        setDefaultImage()
        // 编辑状态
        if ("edit" == getFrom) {
            requestAddressInfo(getId)
        }
    }

    /**
     * 默认地址图片
     */
    private fun setDefaultImage() {
        if ("0" == getIsDefault) {
            findViewById<ImageView>(R.id.defaultImage)?.setBackgroundResource(com.ntsshop.tts.R.mipmap.pin_buy_address_closed)
        } else {
            findViewById<ImageView>(R.id.defaultImage)?.setBackgroundResource(com.ntsshop.tts.R.mipmap.pin_buy_address_open)
        }
    }

    override fun getLayoutResource(): Int {
        return com.ntsshop.tts.R.layout.activity_pin_buy_receive_address_detail
    }

    /**
     * 地址选择弹出框
     */
    @SuppressLint("SetTextI18n")
    private fun addressChoiceDialog() {
        // Builds a fresh dialog and fresh view bindings on every call; because it runs from the
        // province response, each opening of the picker gets new RecyclerViews and adapters over
        // the same shared lists.
        addressChoiceDialog = CustomDialog(mBaseActivity(), com.ntsshop.tts.R.layout.dialog_address_choice)
        addressChoiceDialog?.setGravity(Gravity.BOTTOM)// 设置位置
        addressChoiceDialog?.setCancelable(false)// 设置按返回键不能退出
        addressChoiceDialog?.show()

        addressText = addressChoiceDialog?.getView<TextView>(com.ntsshop.tts.R.id.addressText)

        /* 设置弹框尺寸 */
        val rootLayout = addressChoiceDialog?.getView(com.ntsshop.tts.R.id.rootLayout) as LinearLayout
        val params = LinearLayout.LayoutParams(rootLayout.layoutParams)
        params.width = GlobalData.getInstance().screenData.screenWidth
        // Width is the full screen width and height two thirds of it with integer division, e.g. a
        // 1080 px wide screen gives 1080 by 720.
        params.height = (GlobalData.getInstance().screenData.screenWidth * 2) / 3
        rootLayout.layoutParams = params

        /* 初始化控件 */
        provinceRecyclerView = addressChoiceDialog?.getView<RecyclerView>(com.ntsshop.tts.R.id.provinceRecyclerView)
        cityRecyclerView = addressChoiceDialog?.getView<RecyclerView>(com.ntsshop.tts.R.id.cityRecyclerView)
        countyRecyclerView = addressChoiceDialog?.getView<RecyclerView>(com.ntsshop.tts.R.id.countyRecyclerView)

        /* 布置Adapter */
        provinceRecyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
        cityRecyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), 1)
        countyRecyclerView?.layoutManager = GridLayoutManager(mBaseActivity(), 1)

        /* Province */
        provinceAdapter = AddressChoiceAdapter(provinceDataList)
        provinceRecyclerView?.adapter = provinceAdapter
        provinceAdapter?.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, i ->
                    // 将城市区县数据清空
                    cityDataList.clear()
                    cityAdapter?.notifyDataSetChanged()
                    countyDataList.clear()
                    countyAdapter?.notifyDataSetChanged()
                    // Exactly one entry ends up checked, the tapped index i; the same pattern is
                    // used for cities and counties.
                    for (j in provinceDataList.indices) {
                        provinceDataList[j].isChecked = j == i
                    }
                    provinceAdapter?.notifyDataSetChanged()
                    getProvince = provinceDataList[i].name
                    getProvinceId = provinceDataList[i].area_id
                    setAddress()
                    // Blocks confirm until a county belonging to the new province has been chosen.
                    getAreaId = ""

                    // 成功获取省信息，进而获取市信息
                    requestGetArea(provinceDataList[i].area_id, "city")
                }

        /* City */
        cityAdapter = AddressChoiceAdapter(cityDataList)
        cityRecyclerView?.adapter = cityAdapter
        cityAdapter?.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, i ->
                    // 将区县数据清空
                    countyDataList.clear()
                    countyAdapter?.notifyDataSetChanged()
                    for (j in cityDataList.indices) {
                        cityDataList[j].isChecked = j == i
                    }
                    cityAdapter?.notifyDataSetChanged()
                    getCity = cityDataList[i].name
                    getCityId = cityDataList[i].area_id
                    setAddress()
                    getAreaId = ""

                    // 成功获取市信息，进而获取区县信息
                    requestGetArea(cityDataList[i].area_id, "county")
                }

        /* County */
        countyAdapter = AddressChoiceAdapter(countyDataList)
        countyRecyclerView?.adapter = countyAdapter
        countyAdapter?.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, i ->
                    for (j in countyDataList.indices) {
                        countyDataList[j].isChecked = j == i
                    }
                    countyAdapter?.notifyDataSetChanged()
                    getCounty = countyDataList[i].name
                    getCountyId = countyDataList[i].area_id
                    setAddress()
                    // Tapping a county is the only tap that makes the selection confirmable.
                    getAreaId = countyDataList[i].area_id
                }


        /* 按钮点击事件 */
        // The region ids as they were when the picker opened, matching the region shown.
        val shownIds = arrayOf(getProvinceId, getCityId, getCountyId)
        addressChoiceDialog?.setOnItemClickListener(com.ntsshop.tts.R.id.cancelText, View.OnClickListener {// 取消操作
            addressChoiceDialog?.dismiss()
            // The ids go back to the shown region, so a later Save sends that region.
            getProvinceId = shownIds[0]
            getCityId = shownIds[1]
            getCountyId = shownIds[2]
            getAreaId = ""
        })

        addressChoiceDialog?.setOnItemClickListener(com.ntsshop.tts.R.id.confirmText, View.OnClickListener {// 确认操作
            // If the chosen city has no counties, the empty response leaves getAreaId unset and
            // the user only gets the prompt toast.
            if (!TextUtils.isEmpty(getAreaId)) {
                addressChoiceDialog?.dismiss()
                // Only confirm writes the chosen names to the form; the ids were already updated
                // while picking.
                findViewById<TextView>(R.id.addressName)?.text = getProvince + getCity + getCounty
            } else {
                ToastHelper.shortToast(mBaseActivity(), "请选择地址")
            }
        })
    }

    /**
     * 请求地址数据
     */
    @SuppressLint("SetTextI18n")
    private fun requestGetArea(parentId: String, type: String) {
        val map = HashMap<String, String>()
        // 用户名称
        map["username"] = UserDataCache.getSingle().account
        // 用户密码
        map["password"] = UserDataCache.getSingle().password
        // parentId
        map["parent_id"] = parentId

        // 网络请求
        HttpRequest.getSingle().post("need2/getarea", map, GetAreaBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {

                // A non-zero errcode shows the server message; a successful but empty list does
                // nothing, leaving the picker and selections as they were and ending the province,
                // city, county chain at that level.
                if (result.errcode == 0) {
                    val getAreaBeanResult = result.data as ArrayList<GetAreaBean>
                    if (getAreaBeanResult.size > 0) {
                        when (type) {
                            "province" -> {
                                // The dialog is only created once the province list is known to be
                                // non-empty, and every province response builds a new one.
                                addressChoiceDialog()
                                provinceDataList.clear()
                                provinceDataList.addAll(getAreaBeanResult)
                                for (j in provinceDataList.indices) {
                                    // Auto-selects the first province, e.g. for a list of 30
                                    // provinces index 0 is checked and its id starts the city
                                    // request below.
                                    provinceDataList[j].isChecked = j == 0
                                }
                                provinceAdapter?.notifyDataSetChanged()
                                getProvince = provinceDataList[0].name
                                getProvinceId = provinceDataList[0].area_id
                                setAddress()

                                // 成功获取省信息，进而获取市信息
                                requestGetArea(provinceDataList[0].area_id, "city")
                            }
                            "city" -> {
                                // An answer for a province no longer picked, or one that comes
                                // after the picker closed, is dropped.
                                if (parentId != getProvinceId || addressChoiceDialog?.isShowing != true) return

                                cityDataList.clear()
                                cityDataList.addAll(getAreaBeanResult)
                                for (j in cityDataList.indices) {
                                    cityDataList[j].isChecked = j == 0
                                }
                                cityAdapter?.notifyDataSetChanged()
                                getCity = cityDataList[0].name
                                getCityId = cityDataList[0].area_id
                                setAddress()

                                // 成功获取市信息，进而获取区县信息
                                requestGetArea(cityDataList[0].area_id, "county")
                            }
                            "county" -> {
                                // Likewise for a city no longer picked or a closed picker.
                                if (cityDataList.none { it.isChecked && it.area_id == parentId } || addressChoiceDialog?.isShowing != true) return

                                countyDataList.clear()
                                countyDataList.addAll(getAreaBeanResult)
                                for (j in countyDataList.indices) {
                                    countyDataList[j].isChecked = j == 0
                                }
                                countyAdapter?.notifyDataSetChanged()
                                getCounty = countyDataList[0].name
                                getCountyId = countyDataList[0].area_id
                                setAddress()

                                // Auto-selecting the first county makes the selection confirmable
                                // without any tap.
                                getAreaId = countyDataList[0].area_id
                            }
                        }
                    }
                } else {
                    ToastHelper.shortToast(mBaseActivity, result.errmsg)
                }
            }
        })
    }

    /**
     * Refreshes the picker header from the three names; before any dialog exists addressText is
     * null and the call changes nothing.
     */
    @SuppressLint("SetTextI18n")
    private fun setAddress() {
        addressText?.text = ""
        addressText?.text = getProvince + getCity + getCounty
    }

    /**
     * 添加地址
     */
    private fun requestAddressAdd(name: String, tel: String, address: String, isDefault: String, province: String, city: String, area: String, id: String) {
        // The progress dialog is closed in the callback whatever the errcode, and the server's
        // message is shown in both cases; only errcode 0 closes the screen.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")

        val map = HashMap<String, String>()
        // 用户名称
        map["username"] = UserDataCache.getSingle().account
        // 用户密码
        map["password"] = UserDataCache.getSingle().password
        map["name"] = name
        map["tel"] = tel
        map["address"] = address
        map["is_default"] = isDefault
        // Region values are the ids held in the fields, not the text shown in the addressName
        // label.
        map["province"] = province
        map["city"] = city
        map["area"] = area
        map["id"] = id

        // 网络请求
        HttpRequest.getSingle().post("syy/addressadd", map, SyyAddressAddBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {

                ProgressDialogHelper.cancelProgressDialog()
                ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                if (result.errcode == 0) {
                    finish()
                }
            }
        })
    }

    /**
     * 请求地址详细信息
     */
    @SuppressLint("SetTextI18n")
    private fun requestAddressInfo(id: String) {
        // Fills the form from a saved address; the ids are taken from the response so Save resends
        // them even if the picker is never opened.
        ProgressDialogHelper.showProgressDialog(mBaseActivity(), "")

        val map = HashMap<String, String>()
        // 用户名称
        map["username"] = UserDataCache.getSingle().account
        // 用户密码
        map["password"] = UserDataCache.getSingle().password
        // id
        map["id"] = id

        // 网络请求
        HttpRequest.getSingle().post("syy/addressinfo", map, SyyAddressInfoBean::class.java, object : HttpCallBackListener<Any> {
            override fun onBack(result: HttpResult<Any>) {

                ProgressDialogHelper.cancelProgressDialog()
                if (result.errcode == 0) {
                    val addressInfoResult = result.data as SyyAddressInfoBean

                    findViewById<EditText>(R.id.inputUserName)?.setText(addressInfoResult.name)
                    findViewById<EditText>(R.id.inputPhoneNumber)?.setText(addressInfoResult.tel.toString())
                    // The label shows the joined names while the ids are set separately below, so
                    // label and ids agree until the picker changes the ids.
                    findViewById<TextView>(R.id.addressName)?.text = addressInfoResult.province_name + addressInfoResult.city_name + addressInfoResult.area_name
                    getProvinceId = addressInfoResult.province.toString()
                    getCityId = addressInfoResult.city.toString()
                    getCountyId = addressInfoResult.area.toString()
                    findViewById<EditText>(R.id.inputAddressDetail)?.setText(addressInfoResult.address)
                    // Converted to text so it drives the same 0 or 1 toggle and is sent back
                    // unchanged by Save.
                    getIsDefault = addressInfoResult.is_default.toString()
                    setDefaultImage()
                } else {
                    ToastHelper.shortToast(mBaseActivity(), result.errmsg)
                }
            }
        })
    }
}
