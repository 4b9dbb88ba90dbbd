/*
 * Every field is a string, the times and the used flag included, so any reader has to parse those
 * values itself.
 */
package com.bralevo.data.bean;

/** A coupon of the user's (apisc/mycoupon, apisc/mycoupondetail). */
public class Coupon {
    public String id;
    public String img_url;
    public String title;
    public String begin_time;
    public String end_time;
    public String used;
    public String code;
    public String content;
    public String appname;
    public String address;
    public String hotcall;
}
