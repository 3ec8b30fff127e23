package com.ys.user.entity;

import core.po.IdEntity;

/**
 * 活动签到地址
 *
 */
public class EXPActivitySignAddressList extends IdEntity {
    /**
     * 签到纬度
     */
    public String sign_lat ;
    /**
     * 签到经度
     */
    public String sign_lng;
    /**
     * 签到地址
     */
    public String sign_address ;
}
