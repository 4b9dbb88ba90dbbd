package com.bralavik.bean;

/** The newest client (api/updated): force 1 must be installed. */
public class UpDatedBean {
    private int force;
    private String msg;
    private String url;

    public int getForce() {
        return force;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }
}
