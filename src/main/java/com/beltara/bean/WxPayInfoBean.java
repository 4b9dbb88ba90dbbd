package com.beltara.bean;

import java.io.Serializable;

/** The WeChat pay request of an order, as the server hands it. */
public class WxPayInfoBean implements Serializable {
    public String prepayid;
}
