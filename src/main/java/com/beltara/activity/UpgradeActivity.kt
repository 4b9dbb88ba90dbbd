/*
 * Lists the membership levels from api/getmemlist and lets the user buy one. A row tap marks one
 * payable level through its isChoice flag. The pay button sends that level's id to api/memwxpay
 * and passes the returned prepayid to TenpayHelper. The invitation button in a row fetches
 * api/userinfo and opens FgtShare with the user's recommend_code. All three requests use diy4 and
 * diy5 as app id and key and tag 1, and show a progress dialog.
 */
package com.beltara.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import baselibrary.karision.com.baselibrary.dao.INetListenner
import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import baselibrary.karision.com.baselibrary.model.IBaseModel

import com.base.BaseActivity
import com.beltara.adapter.UpgradeAdapter
import com.beltara.bean.GetMemListBean
import com.beltara.bean.MemWxPayBean
import com.beltara.bean.UserInfoBean
import com.bralevo.wongxd.AtyContainer
import com.bralevo.wongxd.me.FgtShare
import com.ntsshop.tts.R
import com.ntsshop.tts.wxapi.TenpayHelper
import com.utils.ToastHelper

import java.util.ArrayList
import java.util.HashMap

/**
 * 升级会员: the membership levels. A level reached by inviting fans shows the progress and opens the
 * share page; a paid level is picked by a tap and bought with WeChat pay.
 */
class UpgradeActivity : BaseActivity() {

    /**
     * The levels as last loaded; their isChoice flags are the only selection state, and requestPay
     * reads them.
     */
    private val dataList = ArrayList<GetMemListBean>()
    private var mAdapter: UpgradeAdapter? = null

    override fun getLayoutResource(): Int = R.layout.activity_upgrade

    override fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }

    override fun setListener() {
        findViewById<View>(R.id.backLayout).setOnClickListener { finish() }
        // The pay button works before the list arrives too; requestPay then finds no chosen level
        // and only shows a toast.
        findViewById<View>(R.id.upgrade_pay).setOnClickListener { requestPay() }
    }

    override fun initData() {
        findViewById<TextView>(R.id.centerText).text = "升级会员"
        mAdapter = UpgradeAdapter(dataList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter?.setOnItemClickListener { _, _, position ->
            if (dataList[position].pay_type != "user") {
                // Every flag is cleared before one is set, so at most one level is chosen; e.g.
                // tapping row 2 after row 0 leaves only row 2 marked.
                for (bean in dataList) bean.isChoice = false
                dataList[position].isChoice = true
                mAdapter?.notifyDataSetChanged()
            }
        }
        mAdapter?.setOnItemChildClickListener { _, view, _ ->
            if (view.id == R.id.invitationBtn) requestInvitation()
        }
        // The list is loaded once, while the screen is set up; this screen has no pull-to-refresh.
        requestMemList()
    }

    /** 邀请粉丝: the share page with the user's recommend code. */
    private fun requestInvitation() {
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/userinfo",
                HashMap<String, String>(), mBaseActivity(), UserInfoBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                if (model is HttpResultNew && model.what == 1) {
                    // Needs both success and data: a 200 reply without data shows the server's
                    // message instead of opening the share page.
                    if (model.errcode == 200 && model.data != null) {
                        AtyContainer.startFgt(mBaseActivity(), FgtShare.newInstance((model.data as UserInfoBean).recommend_code))
                    } else {
                        ToastHelper.shortToast(mBaseActivity(), model.msg)
                    }
                }
            }
        }, 1, true)
    }

    private fun requestMemList() {
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/getmemlist",
                HashMap<String, String>(), mBaseActivity(), GetMemListBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                if (model is HttpResultNew && model.what == 1) {
                    if (model.errcode == 200) {
                        // A successful reply replaces every level; on failure the old list and its
                        // choice stay on screen.
                        dataList.clear()
                        if (model.data != null) dataList.addAll(model.data as List<GetMemListBean>)
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        ToastHelper.shortToast(mBaseActivity(), model.msg)
                    }
                }
            }
        }, 1, true)
    }

    private fun requestPay() {
        // Finds the level marked by the row tap; the tap handler keeps at most one marked.
        val chosen = dataList.firstOrNull { it.isChoice }
        if (chosen == null) {
            ToastHelper.shortToast(mBaseActivity(), "请选择会员等级")
            return
        }
        val params = HashMap<String, String>()
        // Only the chosen level's id goes into the request.
        params["id"] = chosen.id
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/memwxpay",
                params, mBaseActivity(), MemWxPayBean::class.java, object : INetListenner<IBaseModel> {
            override fun onResult(model: IBaseModel?) {
                if (model is HttpResultNew && model.what == 1) {
                    if (model.errcode == 200 && model.data != null) {
                        // The prepayid inside wxpayinfo is all that TenpayHelper gets here; this
                        // screen does nothing with the payment's outcome.
                        TenpayHelper(mBaseActivity()).requestTenPay((model.data as MemWxPayBean).wxpayinfo.prepayid)
                    } else {
                        ToastHelper.shortToast(mBaseActivity(), model.msg)
                    }
                }
            }
        }, 1, true)
    }
}
