package com.evtenia.bean;

/**
 * Shorter list form of an address, with no region ids or names.
 */
public class SyyAddressItemBean {
    /**
     * 信息	参数名	类型
     * 1	id	字符串
     * 2	name	字符串
     * 3	tel	字符串
     * 4	address	字符串
     * 5	is_default	字符串	是否默认地址 1/0
     */
    public String id;//地址id
    public String name;
    public String tel;
    public String address;//地址
    public String is_default;//是否默认地址 1/0
}
