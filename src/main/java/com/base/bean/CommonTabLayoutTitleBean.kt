package com.base.bean

/** One tab: its id on the server and the title it shows. */
class CommonTabLayoutTitleBean {
    var id: String = ""
    var titleName: String = ""
}
