/*
 * Stores one user's address record: recipient name, area id and name, detailed address, mobile and
 * fixed phone, and a default-address flag.
 */
package com.ys.user.entity;

import core.po.IdEntity;

/**
 * 用户地址对象
 *
 */
public class EXPAddress extends IdEntity {

    /** 用户ID */
    public String user_id;
    /** 姓名 */
    public String trueName;
    /** 区域ID */
    public String area_id;
    /** 区域名称 */
    public String areaName;
    /** 详细地址 */
    public String address;
    /** 手机号*/
    public String mobile;
    /** 固定电话*/
    public String telephone;
    /** 是否默认地址*/
    public Boolean defaulted;
    /**
     * Separate from defaulted; it marks whether this address is the selected one and stays null
     * until assigned.
     */
    public Boolean is_selected;


}
