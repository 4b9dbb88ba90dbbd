package com.landalix.bean

/** jyk/gaslistv2: a station, its price for the asked oil number and its distance in km. */
class GasListBean {
    var gasId: String = ""
    var gasName: String = ""
    var gasAddress: String = ""
    var gasAddressLongitude: String = ""
    var gasAddressLatitude: String = ""
    var price: String = ""
    var distance: String = ""
}
