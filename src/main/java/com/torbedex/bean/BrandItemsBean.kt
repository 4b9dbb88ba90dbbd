package com.torbedex.bean

/** api/branditem: one brand's header. */
class BrandItemsBean {
    var brand_logo: String = ""
    var brand_name: String = ""
    var simple_label: String = ""
    var label: String = ""
}
