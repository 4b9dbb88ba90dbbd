/*
 * One oil grade in an OilOnListBean list: its name and number.
 */
package com.landalix.bean

class OilListItemBean {
    var oil_name: String = ""
    var oil_no: String = ""
}
