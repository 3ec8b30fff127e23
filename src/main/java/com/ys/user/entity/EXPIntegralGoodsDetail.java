/*
 * Holds one points-exchange product for its detail view: names and serial, point ratios, the
 * points needed, prices and extra payment, freight and its template, properties, images, invite
 * points, quantity and time limits with counts, links, favourite and show flags. Prices,
 * limit_count and goods_count are strings, so comparing them needs parsing. The constructor starts
 * both lists empty and both share rule strings as empty text.
 */
package com.ys.user.entity;

import core.po.IdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商品内容
 *
 */
public class EXPIntegralGoodsDetail extends IdEntity {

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
    public String store_price;
    /** 原价*/
    public String goods_price;
    /** 额外付钱*/
    public String extra_price;
    /** 运费*/
    public String transfee;
    /**
     * 运费模板ID
     */
    public int transfee_type;
    /** 属性表*/
    public List<EXPIntegralGoodsProperty> properties;
    /** 商品主图*/
    public String goodsimg;
    /** 小视频*/
    public String videoUrl;
    /** 商品图片*/
    public List<String> images;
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
    public String begin_time;
    /** 结束时间*/
    public String end_time;
    /** 图片Url 地址*/
    public String detailUrl;
    /** 图片分享地址*/
    public String shareUrl;
    /** 收藏 */
    public Boolean favorited;
    /** 是否显示*/
    public boolean show;

    /**
     * Two undocumented share rule fields; both start as empty strings, not null.
     */
    public String share_rule;
    public String share_rule_url;

    /**
     * Creates properties and images as empty lists so they can be looped over before any data is
     * set.
     */
    public EXPIntegralGoodsDetail() {
        properties = new ArrayList<EXPIntegralGoodsProperty>();
        images = new ArrayList<String>();
        share_rule="";
        share_rule_url="";
    }
}
