/*
 * Holds one points-goods order in full: freight and its template, balance deduction, total points,
 * coupon discount, extra price total, status, payment message, order number,
 * EXPIntegralOrderGoodItem items, shipping data, timestamps as strings, address, order type,
 * message and service contacts. The constructor starts the item list empty.
 */
package com.ys.user.entity;

import com.ys.store.entity.EXPIntegralOrderGoodItem;

import core.po.IdEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分商品订单详情
 *
 */
public class EXPIntegralGoodsOrderDetail extends IdEntity {

    /** 运费*/
    public BigDecimal trans_fee;
    /** 运费模板ID*/
    public String transfee_template;
    /** 余额积分抵扣*/
    public BigDecimal balance_dctd_amount;
    /** 积分*/
    public int total_integral;
    /** 折扣价格*/
    public String coupon_disc_price;
    /** 总价格*/
    public BigDecimal total_extra_price;
    /** 状态*/
    public int status;
    /** 状态*/
    public String status_str;
    /** 支付信息*/
    public String pay_msg;
    /** 订单号*/
    public String order_sn;
    /** 商品列表*/
    public List<EXPIntegralOrderGoodItem> goodItems;
    /**
     * 物流快递单号
     */
    public String ship_code;
    /**
     * 物流公司名称
     */
    public String ship_name;
    /** 物流提示信息*/
    public String ship_content;
    /** 物流提示跳转url*/
    public String expressUrl;
    /** 支付时间*/
    public String pay_time;
    /** 发货时间*/
    public String ship_time;
    /** 收货时间*/
    public String receipt_time;

    /**运费模板类型*/
    public int transfee_type = 0;

    /** 地址*/
    public EXPAddress address;
    /** 商品订单类型 普通购物、积分兑换*/
    public String shippingType;
    /** 提示信息*/
    public String msg;

    /**
     * The same service contact pair that EXPGoodsOrderDetail carries.
     */
    public String service_url;
    public String service_phone;

    /**
     * Starts goodItems empty; transfee_type starts at 0, and the other fields stay null or zero
     * until assigned.
     */
    public EXPIntegralGoodsOrderDetail() {
        goodItems = new ArrayList<EXPIntegralOrderGoodItem>();
    }
}
