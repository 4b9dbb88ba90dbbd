package com.landalix.bean

/** jyk/getoilno: the default oil number and the oil numbers by type. */
class GetOilNoBean {
    var def_oil_name: String = ""
    var def_oil_no: String = ""
    var oil_on_list: List<OilOnListBean> = ArrayList()
}
