/*
 * Shows the income report screen: lazy init wires the back, detail, commission, upgrade and rule
 * buttons, then calls getInfo, which requests api/incomeinfo. The JSON reply is parsed into
 * IncomingDetailBean. On errcode 200 each amount is written into its TextView; otherwise errmsg is
 * shown as a toast. Only the success callback is registered, so no other outcome changes the
 * screen.
 */
package com.beltara.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.bralevo.wongxd.FgtTemp
import com.bralevo.wongxd.common.http
import com.bralevo.wongxd.me.FgtOrderDetail
import com.bralevo.wongxd.me.bean.IncomingDetailBean
import com.ntsshop.taobaoke.R
import com.beltara.activity.CommissionRecordActivity
import com.beltara.activity.UpgradeAwardActivity
import com.bralavik.utils.MathUtil
import com.utils.TaoShopHelper
import com.utils.ToastHelper

/**
 * 收益报表
 */

class FgtIncomeStatement : FgtTemp() {
    override fun layoutRes(): Int {
        return com.ntsshop.tts.R.layout.fgt_income_statement
    }

    /**
     * Runs once the view exists; every lookup below uses view!!, and the data request is issued
     * last, after the click handlers are set.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Back finishes the whole host Activity instead of popping this fragment.
        view!!.findViewById<LinearLayout>(R.id.back_layout).setOnClickListener {
            activity?.finish()
        }

        val centerText = view!!.findViewById<TextView>(R.id.income_statement_text)
        centerText.text = "累计到账收益"
        //收入明细
        view!!.findViewById<LinearLayout>(R.id.income_details).setOnClickListener {
            // Income details stays inside this fragment navigation through start, while the two
            // report buttons below each launch a separate Activity.
            this.start(FgtOrderDetail())
        }

        // 佣金报表
        val commissionTv = view!!.findViewById<TextView>(R.id.yongjinbaobiao)
        commissionTv.setOnClickListener {
            val intent = Intent(
                activity,
                CommissionRecordActivity::class.java
            )
            startActivity(
                intent
            )
        }
        // 升级奖励
        val upgradeTv = view!!.findViewById<TextView>(R.id.shengjijiangli)
        upgradeTv.setOnClickListener {
            val intent = Intent(
                activity,
                UpgradeAwardActivity::class.java
            )
            startActivity(
                intent
            )
        }

        // The URL is plain concatenation: tk_url + "taoshop/web/appid/" + diy4 + "/type/rule".
        // tk_url must end with "/" or the path runs together.
        val ruleDescription =
            view!!.findViewById<TextView>(R.id.rule_description) // 规则说明
        ruleDescription.setOnClickListener {
            TaoShopHelper.openWebView(
                activity(),
                "规则说明",
                getString(com.ntsshop.tts.R.string.tk_url) +
                        "taoshop/web" + "/appid/" + getString(com.ntsshop.tts.R.string.diy4) + "/type/" + "rule"
            )
        }

        // The reply callback looks up the TextViews, so this must follow view creation.
        getInfo() // 请求数据

    }

    /**
     * The lint suppression covers the amount strings built by concatenation below.
     */
    @SuppressLint("SetTextI18n")
    private fun getInfo() {
        http {
            setUrl("api/incomeinfo")
            onSuccess {
                val bean = Gson().fromJson(it, IncomingDetailBean::class.java)
                // Only 200 counts as success; any other code leaves the placeholder values and
                // shows errmsg.
                if (bean.errcode == 200) {
                    val totalEstimatedText = view!!.findViewById<TextView>(R.id.zongyugushouru) // 总预估收入
                    // Every amount gets the "￥ " prefix around the value formatted by
                    // MathUtil.reservedDecimal.
                    totalEstimatedText.text = "￥ ${MathUtil.reservedDecimal(bean.data.all_ygsr)}"
                    // 已结算收入
                    val settledText = view!!.findViewById<TextView>(R.id.yijisuanshouru)
                    settledText.text = "￥ ${MathUtil.reservedDecimal(bean.data.all_jssr)}"
                    // 未结算收入
                    val unsettledText = view!!.findViewById<TextView>(R.id.weijiesuan)
                    unsettledText.text = "￥ ${MathUtil.reservedDecimal(bean.data.all_wjs)}"
                    // 本月结算预估收入
                    val monthSettledText =
                        view!!.findViewById<TextView>(R.id.benyuejiesuanyugushouru)
                    monthSettledText.text = "￥ ${MathUtil.reservedDecimal(bean.data.month_jssr)}"
                    // 上月结算预估收入
                    val lastMonthSettledText =
                        view!!.findViewById<TextView>(R.id.shangyuejiesuanyugushouru)
                    lastMonthSettledText.text = "￥ ${MathUtil.reservedDecimal(bean.data.lastmonth_jssr)}"
                    // 本月成交预估收入
                    val monthDealText = view!!.findViewById<TextView>(R.id.benyuechengjiaoyugushouru)
                    monthDealText.text = "￥ ${MathUtil.reservedDecimal(bean.data.month_ygsr)}"
                    // 上月成交预估收入
                    val lastMonthDealText =
                        view!!.findViewById<TextView>(R.id.shangyuechengjiaoyugushouru)
                    lastMonthDealText.text = "￥ ${MathUtil.reservedDecimal(bean.data.lastmonth_ygsr)}"
                    // 今日结算收益
                    val todaySettledText = view!!.findViewById<TextView>(R.id.jiesuanyugushouru)
                    // The today figures come from the nested today object, not from the top-level
                    // data fields.
                    todaySettledText.text = "￥ ${MathUtil.reservedDecimal(bean.data.today.js_ygsr)}"
                    // 付款笔数
                    val paymentCountText = view!!.findViewById<TextView>(R.id.fukuanbishu)
                    // Payment count also passes through reservedDecimal, but it has no currency
                    // prefix.
                    paymentCountText.text = MathUtil.reservedDecimal(bean.data.today.js_num)
                    // 今日成交预估收入
                    val todayDealText =view!!.findViewById<TextView>(R.id.chengjiaoyugushouru)
                    todayDealText.text = "￥ ${MathUtil.reservedDecimal(bean.data.today.cj_ygsr)}"
                } else {
                    // errmsg is shown as returned, with no fallback text.
                    ToastHelper.shortToast(activity, bean.errmsg)
                }
            }
        }
    }
}
