package com.evtenia.bean;

public class SyyOrderReportBean {
    /**
     * income and order_price are doubles, so sums can carry rounding error.
     */
    public double income;//金额
    public String order_id;//订单编号
    public String title;//标题
    public int created;//创建时间
    public int closetime;//结束时间
    public double order_price;//订单金额
}
