package com.landalix.bean

/** One oil type (petrol, diesel...) and its oil numbers. */
class OilOnListBean {
    var oil_type_name: String? = null
    var oil_list: List<OilListItemBean>? = null
}
