package com.evtenia.bean;

/**
 * 地区（省、市、区县）
 */
public class GetAreaBean {
    public String area_id;//地区id
    public String name;//地区名
    public boolean isChecked;//是否选中（本地状态）
}
