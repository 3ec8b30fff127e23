/*
 * Data holder for building an integral goods order, shaped like the goods order but with integral
 * order items, extra-price, pay and transport amounts, and integral totals kept as strings.
 */
package com.ys.user.entity;

import com.ys.store.entity.EXPIntegralOrderGoodItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EXPMakeIntegralGoodsOrder {

    public EXPAddress address;

    public List<EXPShippingType> shippingTypes = new ArrayList<>();

    public EXPShippingType shippingType;

    public List<EXPIntegralOrderGoodItem> goodItems = new ArrayList<>();

    public List<EXPPayment> payments;

    public BigDecimal total_extra_price;    //商品总金额
    public BigDecimal pay_price;      //订单总价格
    public BigDecimal trans_fee;       //配送费用

    /**
     * Only the balance deduction defaults to zero; the other BigDecimal amounts stay null until
     * assigned.
     */
    public BigDecimal balance_dctd_amount = new BigDecimal(0); //余额

    public String total_integral;
    public String total_invite_integral;

}
