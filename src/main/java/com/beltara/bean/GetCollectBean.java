package com.beltara.bean;

/** One collected goods item (api/getcollect). */
public class GetCollectBean {
    public String item_id;
    public String pic;
    public String title;
    public String coupon_price;
}
