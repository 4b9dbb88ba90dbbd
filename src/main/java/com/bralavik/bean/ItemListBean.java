package com.bralavik.bean;

/** An item in a brand row. */
public class ItemListBean {
    private String item_id;
    private String master_image;
    private String item_type;
    private String title;
    private String end_price;
    private String old_price;
    private String coupon_price;

    public String getItem_id() {
        return item_id;
    }

    public String getMaster_image() {
        return master_image;
    }

    public String getItem_type() {
        return item_type == null ? "" : item_type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getEnd_price() {
        return end_price;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }
}
