/*
 * Data holder assembled when building a goods order: delivery address, available and chosen
 * shipping types, order items, payment options, and BigDecimal amounts for goods, total, shipping
 * and discounts.
 */
package com.ys.user.entity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EXPMakeGoodsOrder {

    public EXPAddress address;

    public List<EXPShippingType> shippingTypes = new ArrayList<>();

    public EXPShippingType shippingType;

    public List<EXPGoodsOrderItem> goodItems = new ArrayList<>();

    public List<EXPPayment> payments;

    public BigDecimal good_price;       //商品总金额
    public BigDecimal total_price;      //订单总价格
    public BigDecimal ship_price;       //配送费用

    /**
     * Coupon and balance deductions start at zero so they can be added without null checks; the
     * other amounts stay null until assigned.
     */
    public BigDecimal coupon_disc_price = new BigDecimal(0);   //优惠券优惠价格
    public BigDecimal balance_dctd_amount = new BigDecimal(0); //余额

    /** 满减金额 **/
    public BigDecimal  disc_amount;
    /** 会员减免金额 **/
    public BigDecimal  member_disc_amount;


}
