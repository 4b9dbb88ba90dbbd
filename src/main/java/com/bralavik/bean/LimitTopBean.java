package com.bralavik.bean;

/** A flash-sale time slot (api/rushbuytime): its start time and its state. */
public class LimitTopBean {
    private String time;
    private String state;

    public String getTime() {
        return time;
    }

    public String getState() {
        return state;
    }
}
