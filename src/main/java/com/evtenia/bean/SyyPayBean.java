package com.evtenia.bean;

/**
 * Holds both payment forms. orderid has no underscore, unlike order_id in the other order beans.
 */
public class SyyPayBean {
    /**
     * 信息    参数名    说明    备注
     *  1    wxpay    微信支付参数
     *  2    alipay    支付包
     *  3    orderid    订单号
     */
    public SyyWxPayBean wxpay;
    public SyyAliPayBean alipay;
    public String orderid;//订单号

}
