/*
 * Holds one item from the need6/newgetitem reply; every field is a public String, so mode, balance
 * and needpoint stay as text.
 */
package com.fennetia.bean;

/**
 * 获取商品Json
 * */
public class GetItemBean {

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
    public String productnum;
    public String desc;
}
