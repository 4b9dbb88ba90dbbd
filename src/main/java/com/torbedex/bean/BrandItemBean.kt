/*
 * One item shown under a brand, with its image and prices.
 */
package com.torbedex.bean

class BrandItemBean {
    var item_id: String = ""
    var master_image: String? = null
    var coupon_price: String? = null
    var old_price: String? = null
    var ygsr: String? = null
}
