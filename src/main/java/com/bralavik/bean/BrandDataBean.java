package com.bralavik.bean;

import java.util.List;

/** A brand row: header picture, icon, title, tip, its class for "more", and some of its items. */
public class BrandDataBean {
    private String img;
    private String ico;
    private String title;
    private String tip;
    private String cid;
    private String subcid;
    private List<ItemListBean> item_list;

    public String getImg() {
        return img;
    }

    public String getIco() {
        return ico;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public String getCid() {
        return cid;
    }

    public String getSubcid() {
        return subcid;
    }

    public List<ItemListBean> getItem_list() {
        return item_list;
    }
}
