package com.beltara.bean;

/** One commission record (api/memorder). */
public class MemOrderBean {
    public String username;
    public String balance;
    public String created;
}
