package com.ys.user.entity;

import core.po.IdEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推介商品内容
 *
 */
public class EXPIntroduceGoodsDetail extends IdEntity {

    /** 商品名*/
    public String goods_name;
    /** 商品标签*/
    public String goods_tag;
    /** 商品货号*/
    public String goods_sn;
    /** 商品分类*/
    public String goodsclass_id;
    /** 商品分类名称*/
    public String goodsclassName;
    /** 店铺售价*/
    public String store_price;
    /** 原价*/
    public String goods_price;
    /** 图文详情*/
    public String content;
    /** 商品图片*/
    public List<String> images;
    /** 商品主图*/
    public String goodsimg;
    /** 商品主图ID*/
    public String goodsimg_id;
    /** 小视频*/
    public String videoUrl;
    /** 是否是推荐*/
    public boolean recommend;
    /** 浏览量*/
    public int click_count;
    /** 排序*/
    public int sequence;

    /** 图片Url 地址*/
    public String detailUrl;
    /** 图片分享地址*/
    public String shareUrl;

    /**
     * Starts images as an empty list, so the gallery can be drawn without a null check. Prices
     * here are strings, unlike the BigDecimal prices in EXPGoodsDetail.
     */
    public EXPIntroduceGoodsDetail() {
        images = new ArrayList<String>();
    }
}
