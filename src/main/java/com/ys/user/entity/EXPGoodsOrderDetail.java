/*
 * Holds one goods order in full: amounts, numeric and text status, payment, invoice, shipping and
 * return shipping data, the address, the ordered items, timestamps and service contacts. The
 * constructor starts the item list empty.
 */
package com.ys.user.entity;

import core.po.IdEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品订单详情
 *
 */
public class EXPGoodsOrderDetail extends IdEntity {

    /**
     * Most amounts are BigDecimal, but coupon_disc_price and pay_price are strings, so they need
     * converting before being combined with the others.
     */
    public BigDecimal good_price;
    public BigDecimal ship_price;
    public BigDecimal balance_dctd_amount;
    public BigDecimal goods_amount;
    public String coupon_disc_price;
    public BigDecimal totalPrice;
    public String pay_price;
    /** 状态*/
    public int status;
    /** 状态*/
    public String status_str;
    public String shippingType;
    public String payment_name;
    public String payment_id;
    /**
     * 是否需要发票?0：否，大于0，需要发票，具体发票类型
     */
    public int invoiceType = 0 ;
    /**
     * 发票信息
     */
    public String invoice ;
    /**
     * 物流快递单号
     */
    public String ship_code;
    /**
     * 物流公司 id
     */
    public String ship_company_id;
    /**
     * 物流公司名称
     */
    public String ship_name;
    /** 物流提示信息*/
    public String ship_content;
    /** 物流提示跳转url*/
    public String expressUrl;
    /** 取消退货（或商家无货）或申请退款 退货物流单号 */
    public String return_ship_code;
    /** 取消退货（或商家无货）或申请退款 退货物流公司信息 */
    public String return_content;
    /**
     * 取消退货（或商家无货）或申请退款 退货发货时间
     */
    public String return_shipTime;

    /**
     * address stays null until assigned, while goodItems is created by the constructor.
     */
    public EXPAddress address;
    public List<EXPGoodsOrderItem> goodItems;

    /**
     * The time fields are plain strings; no date parsing happens in this class.
     */
    public String msg;
    public String order_id;
    public String payTime;
    public String finishTime;
    public String shipTime;

    public String service_url;
    public String service_phone;

    /**
     * Starts goodItems empty so the order's items can be looped over without a null check.
     */
    public EXPGoodsOrderDetail() {
        goodItems = new ArrayList<EXPGoodsOrderItem>();
    }
}
