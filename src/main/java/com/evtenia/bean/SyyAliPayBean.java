/*
 * Holds one public string, paystr; SyyPayBean references this type as alipay.
 */
package com.evtenia.bean;

public class SyyAliPayBean {

    public String paystr;// 支付宝支付包

}
