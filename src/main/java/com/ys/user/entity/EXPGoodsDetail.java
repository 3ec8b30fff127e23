/*
 * Holds everything about one product for its detail view: store, class and brand, names and
 * serial, point deduction and rebate ratios as raw and display strings, prices, weight, volume and
 * freight as BigDecimal, specification properties, images, counters, recommendation and quality
 * flags, reviews and member discount data. A raw ratio is divided by 100, so 15 means 0.15. The
 * constructor creates all four lists empty and sets both share rule strings to empty text,
 * description_evaluate starts at 5, and most other object fields start as null.
 */
package com.ys.user.entity;

import core.po.IdEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品内容
 *
 */
public class EXPGoodsDetail extends IdEntity {

    /** 店铺ID*/
    public String store_id;
    /** 店铺名称*/
    public String store_name;
    /** 商品类名ID*/
    public String goodsclass_id;
    /** 商品类名*/
    public String goodsclass_name;
    /** 品牌ID*/
    public String brand_id;
    /** 品牌名称*/
    public String brand_name;
    /** 商品名*/
    public String goods_name;
    /** 商品标签*/
    public String goods_tag;
    /** 商品单位*/
    public String goods_unit;
    /** 商品类型(普通，组合)*/
    public String inventory_type;
    /** 商品货号*/
    public String goods_serial;
    /** 商品促销标签*/
    public List<EXPGoodsSaleTag> saleTags;
    /** 当前店铺积分抵现比例，需要除以100*/
    public String dis_amount;
    /** 当前店铺积分抵现比，用于展示*/
    public String dis_amount_str;
    /** 当前店铺积分返利比例，需要除以100*/
    public String dis_percent;
    /** 当前店铺积分返利比率，用于展示*/
    public String dis_percent_str;
    /** 店铺售价*/
    public BigDecimal store_price;
    /** 原价*/
    public BigDecimal original_price;
    /** 活动价*/
    public BigDecimal goods_price;
    /** 重量(G)*/
    public BigDecimal goods_weight;
    /** 体积(m^3)*/
    public BigDecimal goods_volume;
    /** 运费*/
    public BigDecimal express_trans_fee;
    /** 属性表*/
    public List<EXPGoodsProperty> properties;
    /** 商品主图*/
    public String mainphoto;
    /** 商品主图ID*/
    public String mainphoto_id;
    /** 小视频*/
    public String videoUrl;
    /** 商品图片*/
    public List<String> images;
    /** 库存*/
    public int goods_inventory = 0;
    /** 销售数*/
    public int goods_salenum = 0;
    /** 浏览量*/
    public int goods_click = 0;
    /** 收藏*/
    public int goods_collect = 0;
    /** 评价数*/
    public int goods_evaluate = 0;
    /** 排序*/
    public int sequence;
    /** 商品状态 0正常，1 下架*/
    public int goods_status;
    /** 评价*/
    public List<EXPGoodsEvaluateList> goodsEvaluates;
    /** 是否为店铺推荐*/
    public boolean store_recommend = false;
    /** 是否为商品推荐*/
    public boolean goods_recommend = false;
    /** 七天返修*/
    public boolean seven_days_return = false;
    /** 优质商品*/
    public boolean quality_goods = false;

    /** 描述相符*/
    public BigDecimal description_evaluate = new BigDecimal(5.0);
    /** 图片Url 地址*/
    public String detailUrl;
    /** 图片分享地址*/
    public String shareUrl;
    /** 配送方式*/
    public String transfee;

    /** 是否指定商品有优惠信息*/
    public Boolean has_disc;
    /** 会员优惠标志*/
    public String disc_rights_icon;
    /** 会员优惠价格*/
    public String goods_disc_price;

    /** 小程序分享路径*/
    public String wxapp_share_path;
    /** 收藏 */
    public Boolean favorited;

    /**
     * Two undocumented share rule fields that start as empty strings, not null, so they can be
     * used as text without a null check.
     */
    public String share_rule;
    public String share_rule_url;

    /**
     * Creates saleTags, properties, images and goodsEvaluates as empty lists so each can be added
     * to or looped over at once.
     */
    public EXPGoodsDetail() {
        saleTags = new ArrayList<EXPGoodsSaleTag>();
        properties = new ArrayList<EXPGoodsProperty>();
        images = new ArrayList<String>();
        goodsEvaluates = new ArrayList<EXPGoodsEvaluateList>();
        // Empty strings rather than null, the same defaults EXPIntegralGoodsDetail sets for its
        // share rule fields.
        share_rule = "";
        share_rule_url="";
    }
}
