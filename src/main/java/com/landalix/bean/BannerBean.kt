package com.landalix.bean

/** A banner picture and the link it opens. */
class BannerBean {
    var png: String = ""
    var url: String = ""
}
