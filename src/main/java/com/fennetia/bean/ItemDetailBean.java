/*
 * Holds one item's details in the same public String fields as GetItemBean, without productnum,
 * and has no logic.
 */
package com.fennetia.bean;

/**
 * 商品详情
 * */
public class ItemDetailBean {

    public String name;
    public String id;
    public String acct_id;
    public String weight;
    public String content;
    public String number;
    public String img;
    public String mode;
    public String needpoint;
    public String need_address;
    public String class_id;
    public String balance;
    public String desc;
}
