/*
 * One product review: text, photo addresses, three BigDecimal scores and the reviewer's id, name
 * and picture; EXPGoodsDetail keeps a list of these.
 */
package com.ys.user.entity;

import core.po.IdEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价
 *
 */
public class EXPGoodsEvaluateList extends IdEntity {

    /** 评价信息*/
    public String evaluate_info;
    /** 评价图片*/
    public List<String> photos;
    /** 描述相符*/
    public BigDecimal description_evaluate;
    /** 服务态度满意度*/
    public BigDecimal service_evaluate;
    /** 物流发货速度*/
    public BigDecimal ship_evaluate;

    /** 用户ID*/
    public String user_id;
    /** 用户昵称*/
    public String user_name;
    /** 用户头像*/
    public String user_img;

    /**
     * Starts photos empty so a review without pictures still has a list.
     */
    public EXPGoodsEvaluateList() {
        photos = new ArrayList<String>();
    }
}
