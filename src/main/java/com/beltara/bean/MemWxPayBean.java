/*
 * Serializable wrapper around one WxPayInfoBean, exposed through a plain getter and setter.
 */
package com.beltara.bean;

import java.io.Serializable;

public class MemWxPayBean implements Serializable {
    public WxPayInfoBean wxpayinfo;

    public WxPayInfoBean getWxpayinfo() {
        return wxpayinfo;
    }

    public void setWxpayinfo(WxPayInfoBean wxpayinfo) {
        this.wxpayinfo = wxpayinfo;
    }
}
