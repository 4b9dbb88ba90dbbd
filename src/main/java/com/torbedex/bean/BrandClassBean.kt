package com.torbedex.bean

/** A brand category: its id and the tab title. */
class BrandClassBean {
    var cid: String = ""
    var name: String = ""
}
