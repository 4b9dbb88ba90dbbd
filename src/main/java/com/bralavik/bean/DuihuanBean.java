package com.bralavik.bean;

/** An exchanged coupon (api/exchangev2): the code to paste in the store's app and the coupon's link. */
public class DuihuanBean {
    private String clipboard;
    private String coupon_url2;

    public String getClipboard() {
        return clipboard;
    }

    public String getCoupon_url2() {
        return coupon_url2;
    }
}
