/*
 * Holds one goods line of a points order: goods and property ids, point costs, quantity and refund
 * state. It is Serializable, so it can go through Java serialization, and can_refund stays null
 * until it is set.
 */
package com.ys.store.entity;

import java.io.Serializable;

public class EXPIntegralOrderGoodItem implements Serializable {

    public String order_id;
    public String goods_id;
    public String goods_name;
    //属性ID(多个，号隔开)
    public String property_id;
    //属性类型值(代金券面值)
    public String property_name;
    //运费积分
    public String trans_fee;
    //商品积分
    public int integral;
    //邀请使用积分
    public String invite_integral;
    //商品或属性图片
    public String goodsImage;
    //商品数量
    public int count;
    //是否可以退款
    public Boolean can_refund;
    //退款地址
    public String refund_url;
    //退款操作文字
    public String action_text;
    //退款状态文字
    public String refund_status_str;
}
