/*
 * Describes one goods item shown in a live room, with its pricing, promotion window, sales
 * counters, stock and recommendation state. Prices and promotion times are kept as text, and the
 * counters are ints that start at zero.
 */
package com.tencent.qcloud.xiaozhibo.entity;

import core.po.IdEntity;

public class EXPGoodsList extends IdEntity {
    public String goodsclass_id;
    public String goodsclass_name;
    public int goods_status;
    public String goods_name;
    public String mainphoto;
    public String original_price;
    public String goods_price;
    public String store_price;
    public String goods_disc_price;
    public String goods_tag;
    public int goods_salenum = 0;       //销量
    public int goods_click = 0;         //浏览量
    public int goods_collect = 0;       //收藏量
    public Boolean has_disc;            //是否促销
    public String s_time;               //促销开始时间
    public String e_time;               //促销结束时间
    public boolean goods_recommend = false;     //是否推荐
    public boolean explain = false;             //是否已讲解
    public int sequence;                 //推荐序号
    public String seckill_status;       //秒杀状态
    public int goods_inventory = 0;       //库存
    public String goods_serial;         //商品编码
    public String disc_rights_icon;     //会员优惠标志
    public String goods_unit;           //单位
    public String description_evaluate; //描述评分
    public int remaining_second;        //剩余秒数

    public EXPGoodsList() {

    }

    /**
     * Two items are equal when their inherited id values are equal, whatever the other fields
     * hold. Equals-based lookups such as List.contains or indexOf therefore find an item by id
     * alone, so a refreshed copy with a new price still matches the old entry.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof EXPGoodsList == false) return false;
        EXPGoodsList expGoodsList = (EXPGoodsList) obj;
        return id.equals(expGoodsList.id);
    }
}
