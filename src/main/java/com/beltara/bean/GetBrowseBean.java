package com.beltara.bean;

/** One goods item of the browse history (api/getbrowse). */
public class GetBrowseBean {
    public String item_id;
    public String pic;
    public String title;
    public String coupon_price;
}
