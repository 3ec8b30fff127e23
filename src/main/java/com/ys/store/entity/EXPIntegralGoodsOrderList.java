/*
 * Holds one order paid in points: point totals, a numeric status with its display text, shipping
 * and payment details, and its goods in goodItems, which starts as an empty list rather than null.
 */
package com.ys.store.entity;

import core.po.IdEntity;

import java.util.ArrayList;
import java.util.List;

public class EXPIntegralGoodsOrderList extends IdEntity {

    public String order_sn;

    public String total_integral;
    public String total_invite_integral;
    public int status;
    public String status_str;
    public String pay_msg;
    public String msg;
    //总件数
    public int good_count;

    public String shippingType;
    public String ship_time;
    public String ship_content;
    public String ship_code;
    public String pay_time;

    public List<EXPIntegralOrderGoodItem> goodItems = new ArrayList<>();
}
