package com.ys.user.entity;

import java.io.Serializable;

/**
 * 特惠商品精品采购
 *
 */
public class EXPGoodsSaleTag implements Serializable {

    /** 类型名*/
    public String name;
    /** 排序*/
    public int sequence = 0;
}
