package com.bralavik.bean;

/** The push settings of the app (api/getpush). */
public class GetPushBean {
    private String push_appid;

    public String getPush_appid() {
        return push_appid;
    }
}
