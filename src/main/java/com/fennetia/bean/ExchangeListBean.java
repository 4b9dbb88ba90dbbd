/*
 * Plain holder for one exchange record; every field is a public String, covering the product, the
 * recipient's contact and address, and the courier details.
 */
package com.fennetia.bean;

/**
 * 兑换记录
 * */
public class ExchangeListBean {

    public String id;
    public String user_id;
    public String acct_id;
    public String pid;
    public String created;
    public String status;
    public String username;
    public String mobile;
    public String address;
    public String p_name;
    public String p_mode;
    public String p_point;
    public String img;
    public String name;
    public String express_company;
    public String courier_number;
}
