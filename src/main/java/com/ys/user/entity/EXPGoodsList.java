/*
 * Holds one product as listed, with prices as strings rather than the BigDecimal used in
 * EXPGoodsDetail, and defines equality by id alone.
 */
package com.ys.user.entity;

import core.po.IdEntity;

/**
 * 商品列表
 *
 */
public class EXPGoodsList extends IdEntity {

    /** 商品类名ID*/
    public String goodsclass_id;
    /** 商品类名*/
    public String goodsclass_name;
    /** 商品名*/
    public String goods_name;
    /** 商品单位*/
    public String goods_unit;
    /** 商品货号*/
    public String goods_serial;
    /** 商品标签*/
    public String goods_tag;
    /** 当前店铺积分抵现比例，需要除以100*/
    public String dis_amount;
    /** 当前店铺积分抵现比，用于展示*/
    public String dis_amount_str;
    /** 当前店铺积分返利比例，需要除以100*/
    public String dis_percent;
    /** 当前店铺积分返利比率，用于展示*/
    public String dis_percent_str;
    /** 店铺售价*/
    public String store_price;
    /** 原价*/
    public String original_price;
    /** 活动价*/
    public String goods_price;

    /** 商品主图*/
    public String mainphoto;
    /** 库存*/
    public int goods_inventory = 0;
    /** 销售数*/
    public int goods_salenum = 0;
    /** 收藏*/
    public int goods_collect = 0;
    /** 浏览量*/
    public int goods_click = 0;
    /** 排序*/
    public int sequence;
    /** 商品状态 0正常，1 下架*/
    public int goods_status;
    /** 评价*/
    public String description_evaluate;
    /** 是否为商品推荐*/
    public boolean goods_recommend = false;

    /** 是否指定商品有优惠信息*/
    public Boolean has_disc;
    /** 会员优惠标志*/
    public String disc_rights_icon;
    /** 会员优惠价格*/
    public String goods_disc_price;

    /**
     * Two entries are equal when their ids match, whatever their other fields; e.g. the same
     * product fetched twice with different click counts compares equal, so List.contains or
     * indexOf finds it.
     */
    @Override
    public boolean equals(Object o) {
        // A null argument or an object of another type is never equal; a subclass instance with
        // the same id counts as equal because the check uses instanceof.
        if(o == null) return false;
        if(!(o instanceof EXPGoodsList)) return false;
        EXPGoodsList other1 = (EXPGoodsList)o;
        //以id判断是否为同一商品

        return this.id.equals(other1.id);
    }
}
