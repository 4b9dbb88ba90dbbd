package com.torbedex.bean

/** A brand in a category list, with some of its items. */
class BrandListBean {
    var brand_id: String = ""
    var brand_logo: String? = null
    var brand_name: String? = null
    var brand_item: List<BrandItemBean>? = null
}
