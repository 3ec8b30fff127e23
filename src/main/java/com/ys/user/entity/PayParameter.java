/*
 * Plain string parameters for a payment request: trade number, fee, body, WeChat Pay app and
 * merchant settings, notify URL, attach, order info and id, and payment type name.
 */
package com.ys.user.entity;

public class PayParameter {

    public String outTradNo;
    public String total_fee;
    public String body;

    //微信支付
    public String app_id;
    public String mch_id;
    public String notify_url;
    public String api_key;
    public String attach;

    //订单支付
    public String order_info;
    public String order_id;

    //支付类型
    public String ename;
}
