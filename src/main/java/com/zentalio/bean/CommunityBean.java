package com.zentalio.bean;

/** 社区精选 (community/list): one post of a class. */
public class CommunityBean {

    public String id;
    public String title;
    public String content;
    public String pic;
}
