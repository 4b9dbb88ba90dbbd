package com.beltara.bean;

/** One upgrade reward (api/upreward). */
public class UpreAwardBean {
    public String username;
    public String balance;
    public String created;
}
