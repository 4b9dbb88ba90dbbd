package com.beltara.bean;

/**
 * 名组模型
 */

public class MzClassBean {
    /**
     * id is a string here, unlike the int ids in some evtenia beans.
     */
    public String id;//	标签id
    public String name;//说明
    public String img;//	标签图片	链接地址
}
