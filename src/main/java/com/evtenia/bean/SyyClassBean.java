package com.evtenia.bean;

/**
 * One category; id is an int here, while most ids elsewhere are strings.
 */
public class SyyClassBean {
    /**
     * id	int	类型id
     * name	string	//分类名称
     */
    public int id;//类型id
    public String name;//分类名称
}
