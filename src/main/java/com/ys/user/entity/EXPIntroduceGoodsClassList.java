package com.ys.user.entity;

import core.po.IdEntity;

/**
 * 推介商品分类
 *
 */
public class EXPIntroduceGoodsClassList extends IdEntity {
    /** 分类名称*/
    public String className;
    /** 分类图标*/
    public String iconUrl;
}
