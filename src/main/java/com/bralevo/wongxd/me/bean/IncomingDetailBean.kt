/*
 * Holds the parsed reply: errcode and errmsg beside data, whose totals and nested today figures
 * are doubles. Every field starts at 0, 0.0, an empty string or a fresh bean, so none is null
 * before it is filled.
 */
package com.bralevo.wongxd.me.bean

/** The income report (api/incomeinfo): estimated, settled and unsettled income. */
class IncomingDetailBean {
    var errcode: Int = 0
    var errmsg: String = ""
    var data: DataBean = DataBean()

    class DataBean {
        var all_ygsr: Double = 0.0
        var all_jssr: Double = 0.0
        var all_wjs: Double = 0.0
        var month_jssr: Double = 0.0
        var lastmonth_jssr: Double = 0.0
        var month_ygsr: Double = 0.0
        var lastmonth_ygsr: Double = 0.0
        var today: TodayBean = TodayBean()
    }

    class TodayBean {
        var js_ygsr: Double = 0.0
        var js_num: Double = 0.0
        var cj_ygsr: Double = 0.0
    }
}
