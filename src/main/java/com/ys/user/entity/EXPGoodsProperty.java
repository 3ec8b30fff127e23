package com.ys.user.entity;

import core.po.IdEntity;

import java.math.BigDecimal;

/**
 * 商品规格
 *
 */
public class EXPGoodsProperty extends IdEntity {

    /** 商品ID*/
    public String goods_id;
    /** 属性值*/
    public String value;
    /** 属性价格*/
    public BigDecimal property_price;
    /** 库存*/
    public int inventory;
    /** 是否选中*/
    public boolean checked = false;
    /** 属性值序号*/
    public int sequence;
    /** 商品型号*/
    public String goods_serial;

}
