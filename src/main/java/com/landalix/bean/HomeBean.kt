package com.landalix.bean

/** jyk/home: the backup route's page, the banner and the marquee notices. */
class HomeBean {
    var reserve_url: String = ""
    var banner: List<BannerBean> = ArrayList()
    var led: List<Led> = ArrayList()

    class Led {
        var label: String = ""
    }
}
