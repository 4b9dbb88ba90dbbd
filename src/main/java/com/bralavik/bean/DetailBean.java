/*
 * Holds one item's full detail. Every field except collection is private and has only a getter.
 * Prices, sales and coupon dates are kept as strings, as they arrive, and nothing here parses
 * them. The pictures come as ImagesBean entries, and the recommended items use the same ItemBean
 * shape as the goods lists.
 */
package com.bralavik.bean;

import java.util.List;

/** One item in full (api/detailv2): pictures, prices, coupon, the user's collection and recommended items. */
public class DetailBean {
    private String detail_url;
    private List<ImagesBean> images;
    private String item_type;
    private String title;
    private String recommend_msg;
    /**
     * All price fields are strings, unlike GetRushBuyBean's doubles, so any arithmetic has to
     * parse them first.
     */
    private String end_price;
    private String old_price;
    private String sales;
    private String coupon_price;
    private String coupon_begin;
    private String coupon_end;
    private String mem_balacne;
    private String up_membalacne;
    /** 1: the signed-in user has collected the item. */
    public int collection;
    private List<ItemBean> recommend_list;

    public String getDetail_url() {
        return detail_url;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getTitle() {
        return title;
    }

    public String getRecommend_msg() {
        return recommend_msg;
    }

    public String getEnd_price() {
        return end_price;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getSales() {
        return sales;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getCoupon_begin() {
        return coupon_begin;
    }

    public String getCoupon_end() {
        return coupon_end;
    }

    public String getMem_balacne() {
        return mem_balacne;
    }

    public String getUp_membalacne() {
        return up_membalacne;
    }

    public List<ItemBean> getRecommend_list() {
        return recommend_list;
    }
}
