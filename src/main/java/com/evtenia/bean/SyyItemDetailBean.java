package com.evtenia.bean;

import java.util.List;

public class SyyItemDetailBean {
    public int id;
    public String title;//	标题
    public String old_price;//	市场价
    public String group_price;//	拼团价
    /**
     * This is a double, while old_price and group_price are strings, so adding them needs a parse
     * first.
     */
    public double freight_price;//	运费
    public String bonus_str;//	奖励文描(享99%佣金)
    public String sale_str;//	销量说明(已售99+件）
    public List<PicsBean> pics;//	轮播图片
    public String detail;//	商品详情页
    public List<GroupListBean> group_list;//	能参与的团
}
