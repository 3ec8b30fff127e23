/*
 * Holds one points-exchange product as listed. It shares most fields with EXPIntegralGoodsDetail,
 * but types the prices and freight as BigDecimal and the start and end times as Date where the
 * detail uses strings, and it has no lists, links or favourite flag.
 */
package com.ys.user.entity;

import core.po.IdEntity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 积分商品内容
 *
 */
public class EXPIntegralGoodsList extends IdEntity {
    /** 商品名*/
    public String goods_name;
    /** 商品标签*/
    public String goods_tag;
    /** 是否是推荐*/
    public boolean recommend;
    /** 商品货号*/
    public String goods_sn;
    /** 当前店铺积分抵现比例，需要除以100*/
    public String dis_amount;
    /** 当前店铺积分抵现比，用于展示*/
    public String dis_amount_str;
    /** 当前店铺积分返利比例，需要除以100*/
    public String dis_percent;
    /** 当前店铺积分返利比率，用于展示*/
    public String dis_percent_str;
    /** 兑换所需积分*/
    public String goods_integral;
    /** 店铺售价*/
    public BigDecimal store_price;
    /** 原价*/
    public BigDecimal goods_price;
    /** 额外付钱*/
    public BigDecimal extra_price;
    /** 运费*/
    public BigDecimal transfee;
    /**
     * 运费模板ID
     */
    public int transfee_type;
    /** 商品主图*/
    public String goodsimg;
    /** 商品邀请所需积分*/
    public String invite_integral;
    /** 是否存在数量限制*/
    public boolean count_limit;
    /** 每个用户数量限制*/
    public String limit_count;
    /** 商品数量上限*/
    public String goods_count;
    /** 用户点击浏览次数*/
    public int click_count;
    /** 商品兑换数量*/
    public int exchange_count;
    /** 是否开启时间限制*/
    public boolean time_limit;
    /** 起始时间*/
    public Date begin_time;
    /** 结束时间*/
    public Date end_time;
    /**
     * Undocumented here; EXPIntegralGoodsDetail documents its show field as whether the product is
     * shown. It defaults to false.
     */
    public boolean show;
}
