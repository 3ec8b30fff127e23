/*
 * Holds the money breakdown of a goods order, all as strings: two order ids, point and balance
 * deductions, goods amount, coupon discount, pay price, shipping type, discounted, member and
 * original prices, three levels of deduction amounts and two sharing incomes.
 */
package com.ys.user.entity;

import core.po.IdEntity;

/**
 * 商品订单基本信息
 *
 */
public class EXPGoodsOrderBase extends IdEntity {

    /**
     * order_id and out_order_id are two separate ids; every amount in this class is text, so
     * arithmetic needs parsing first.
     */
    public String order_id;
    public String out_order_id;
    /** 流量积分抵扣*/
    public String intgl_dctd_amount;
    /** 余额积分抵扣*/
    public String balance_dctd_amount;
    public String goods_amount;
    public String coupon_disc_price;
    public String msg;
    public String pay_price;
    public String shippingType;
    /** 折扣后商品价格*/
    public String disc_price;
    /** 是否有会员优惠价*/
    public String member_disc_price;
    /** 商品原价*/
    public String good_price;

    /**一级拥金抵扣金额*/
    public String lv1_dis_amount;
    /**二级拥金抵扣金额*/
    public String lv2_dis_amount;
    /**三级拥金抵扣金额*/
    public String lv3_dis_amount;

    /**
     * 分享商品所产生的收益
     */
    public String share_amount;
    /**
     * 推荐商品(分享商品之后订单，二维码指向)产生的收益
     */
    public String share_disc_amount;

}
