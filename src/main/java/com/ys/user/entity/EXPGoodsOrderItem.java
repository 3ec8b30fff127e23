package com.ys.user.entity;

import core.po.IdEntity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商品订单详情商品
 *
 */
public class EXPGoodsOrderItem extends IdEntity implements Serializable {

    /**
     * Also declares Serializable, so items can be passed where a Serializable value is required.
     */
    public String order_id;
    /** 商品ID*/
    public String goods_id;
    /** 商品名称*/
    public String goods_name;
    /** 商品图片*/
    public String goodsImage;
    /** 商品数量*/
    public int count;
    /** 商品规格*/
    public String spec_id;
    /**
     * Text form of the chosen spec, kept beside spec_id; it may be null.
     */
    public String spec_info;
    /** 商品价格*/
    public BigDecimal price;

    /**是否有优惠信息*/
    public Boolean has_disc;
    /** 会员优惠标志*/
    public String disc_rights_icon;
    /** 会员优惠价格*/
    public String goods_disc_price;
    /** 是否可以退货*/
    public Boolean can_refund;
    /** 退货地址*/
    public String refund_url;
    /** 商家确认收货 申请退款 再次订购*/
    public String action_text;
    /** 售后订单状态*/
    public String refund_status_str;
}
