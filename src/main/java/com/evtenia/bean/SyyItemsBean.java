package com.evtenia.bean;

/**
 * List-card form of a goods item. Unlike SyyItemDetailBean, its id is a string, not an int.
 */
public class SyyItemsBean {
    /**
     id	商品ID	字符串
     title	标题	字符串
     master_img	图片	字符串
     old_price	市场价	字符串
     group_price	拼团价	字符串
     sale_str	销量说明	字符串	(已售99+件）
     bonus_str	奖励文描	字符串	(享99%佣金)
     */
    public String id;//	商品ID
    public String title;//	标题
    public String master_img;//	图片
    public String old_price;//	市场价
    public String group_price;//	拼团价
    public String sale_str;//	销量说明	(已售99+件）
    public String bonus_str;//	奖励文描 (享99%佣金)
}
