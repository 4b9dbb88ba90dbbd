package com.evtenia.bean;

/**
 * Every amount and count here is a string, while SyyOrderListBean keeps good_num and total_price
 * as numbers. Convert them before comparing the two.
 */
public class SyyOrderDetailBean {
    /**
     * order_id	订单号	字符串
     * status	订单状态	字符串	已支付,待发货。。。
     * address	地址	字典	到地址中去找
     * created	下单时间	字符串
     * pay_type	支付方式	字符串	微信、支付宝等
     * good_name	商品名	字符串
     * good_price	商品总价	字符串
     * wl_price	商品运费	字符串
     * total_price	总价	字符串	商品和运费价钱相加
     * good_num	商品数量	字符串
     * complate_time	完成时间	字符串
     * express	物流信息	字符串
     * service_tel	客服电话	字符串
     */
    public String order_id;//	订单号
    public String status;//状态
    public AddressBean address;//	地址
    public String created;//	下单时间
    public String pay_type;//	支付方式
    public String good_name;//	商品名
    public String good_price;//	商品总价
    public String wl_price;//	商品运费
    /**
     * Per the list above, this should equal good_price plus wl_price; this class does not check
     * that.
     */
    public String total_price;//	总价
    public String good_num;//	商品数量
    public String complate_time;//	完成时间
    public String express;//物流信息
    public String service_tel;//客服电话
    public String master_img;//商品图片
}
