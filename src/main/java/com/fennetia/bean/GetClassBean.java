package com.fennetia.bean;

/**
 * 兑换专区分类
 * */
public class GetClassBean {

    public String id;//分类ID
    public String name;//分类名称
}
