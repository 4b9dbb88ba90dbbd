package com.torbedex.bean

/** api/brand: the brand buttons and the brand categories. */
class BrandBean {
    var brand_btn: List<BrandBtnBean> = ArrayList()
    var brand_class: List<BrandClassBean> = ArrayList()
}
