package com.evtenia.bean;

/**
 * 微信支付参数，整体交给 OnlinePayHelper.weChatPays
 */
public class SyyWxPayBean {
}
