package com.ys.user.entity;

import core.po.IdEntity;

/**
 * 积分商品规格
 *
 */
public class EXPIntegralGoodsProperty extends IdEntity {

    /** 积分商品ID*/
    public String integralgoods_id;

    /** 属性信息*/
    public String value;

    /** 数量*/
    public int inventory;

    /** 排序*/
    public int sequence;
}
