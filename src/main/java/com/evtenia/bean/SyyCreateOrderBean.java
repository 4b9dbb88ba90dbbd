package com.evtenia.bean;

/**
 * Result of creating an order; order_id is kept as a string.
 */
public class SyyCreateOrderBean {
    /**
     * 信息	    参数名	说明	备注
     * 1	订单id	order_id	字符串
     */
    public String order_id;//订单号

}
