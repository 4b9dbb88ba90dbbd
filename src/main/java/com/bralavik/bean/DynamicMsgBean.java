package com.bralavik.bean;

/** A recent purchase of an item (api/dynamicmsg): who, and when in epoch seconds. */
public class DynamicMsgBean {
    private String username;
    private String created;

    public String getUsername() {
        return username;
    }

    public String getCreated() {
        return created;
    }
}
