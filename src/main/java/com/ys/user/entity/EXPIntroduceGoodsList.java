/*
 * Plain data holder for one goods entry in an introduction list, with name, serial, tag,
 * description, two BigDecimal prices, a recommend flag, an extended class id and name, a manual
 * sort value, a click count and a main image URL.
 */
package com.ys.user.entity;

import core.po.IdEntity;

import java.math.BigDecimal;

public class EXPIntroduceGoodsList extends IdEntity {

    /** 商品名称 **/
    public String goods_name;
    /** 商品货号 **/
    public String goods_sn;
    /** 商品类型 **/
    public String goods_tag;
    /** 商品描述 **/
    public String content;
    /** 本店价格 **/
    public BigDecimal goods_price;
    /** 市场售价 **/
    public BigDecimal store_price;
    /** 是否推荐商品 **/
    public boolean recommend;
    /** 商品的扩展分类id **/
    public String goodsclass_id;
    /** 商品的扩展分类名称 **/
    public String goodsclassName;
    /** 排序 可手动设置数值 **/
    public int sequence;
    /** 点击数 **/
    public int click_count;
    /** 主图URL **/
    public String goodsimg;


}
