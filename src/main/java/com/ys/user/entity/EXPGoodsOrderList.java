/*
 * Summarises one goods order for a list: id, shipping type, amounts, status code and text,
 * logistics message and link, payment data and ordered items.
 */
package com.ys.user.entity;

import core.po.IdEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品订单
 *
 */
public class EXPGoodsOrderList extends IdEntity {

    public String order_id;
    public String shippingType;
    public BigDecimal goods_amount;
    public BigDecimal totalPrice;
    /**
     * Numeric status, next to its text form status_str.
     */
    public int status;
    /** 状态*/
    public String status_str;
    /** 物流提示信息*/
    public String msg;
    /** 物流提示跳转url*/
    public String expressUrl;
    public String payTime;
    /** 支付信息*/
    public String pay_msg;
    public String payment_id;
    public String payment_name;
    public List<EXPGoodsOrderItem> goodItems;

    /**
     * Starts goodItems empty, so a new object never holds a null item list.
     */
    public EXPGoodsOrderList() {
        goodItems = new ArrayList<EXPGoodsOrderItem>();
    }
}
