package com.ys.user.entity;

import core.po.IdEntity;

/**
 * 首页公告
 *
 */
public class EXPIntegralCardIndexInfo extends IdEntity {
    /** 奖励图标 */
    public String prize_icon;
    /**
     * 奖励内容URL
     */
    public String prize_url;
}
