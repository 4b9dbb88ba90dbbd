/*
 * A brand button: its id, logo and name.
 */
package com.torbedex.bean

class BrandBtnBean {
    var brand_id: String = ""
    var brand_logo: String? = null
    var brand_name: String? = null
}
