package com.evtenia.bean;

/**
 * 订单列表
 */

public class SyyOrderListBean {
    public String good_name;
    public int good_num;
    public double total_price;
    public String master_img;
    public String good_price;
    public String order_id;
    /**
     * status is an int here but a string in SyyOrderDetailBean.
     */
    public int status;
    public String status_str;
    public double wl_price;
    public int cancel_order;//取消订单 1 可取消 0 不可取消
    public int pay_order;//支付订单 1 可支付 0 不可支付
    public int detail_order;//订单详情 1 可查看 0 不可查看
}
