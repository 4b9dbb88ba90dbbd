package com.torbedex.bean

/** api/brandlist: one page of a category's brands. */
class BrandListAllBean {
    var brand_list: List<BrandListBean> = ArrayList()
}
