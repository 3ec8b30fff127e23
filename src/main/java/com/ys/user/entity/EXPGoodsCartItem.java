package com.ys.user.entity;

import core.po.IdEntity;

import java.math.BigDecimal;

/**
 * 购物车信息
 *
 */
public class EXPGoodsCartItem extends IdEntity {

    /** 购物车ID*/
    public String cart_id;
    /** 商品ID*/
    public String goods_id;
    /** 商品标题*/
    public String goods_name;
    /** 商品图像*/
    public String goods_image;
    /** 商品价格*/
    public BigDecimal price;
    /**会员优惠价格*/
    public String goods_disc_price;
    /**是否有会员优惠*/
    public Boolean has_disc;
    /** 会员优惠标志*/
    public String disc_rights_icon;
    /** 商品数量*/
    public int count;
    /** 商品规格*/
    public String spec_id;
    /**商品规格信息*/
    public String spec_info;
    /**是否选中*/
    public Boolean checked = false;
}
