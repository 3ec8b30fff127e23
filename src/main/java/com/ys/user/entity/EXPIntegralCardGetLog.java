/*
 * Records one claim of a points card: the user, the card id and number, the time, IP and city, the
 * points granted, and the claiming device's user agent, OS and app versions.
 */
package com.ys.user.entity;

import core.po.IdEntity;

/**
 * 积分卡领取日志
 */
public class EXPIntegralCardGetLog extends IdEntity {

	/** 用户ID*/
    public String user_id;
    /**
     * 积分卡ID
     */
    public String integralcard_id;

    /**
     * 获取时间
     */
    public String get_time;
    /**
     * 领取IP
     */
    public String ip;
    /**
     * 卡号
     */
    public String integralcard_no;

    /**
     * 得到积分
     */
    public int integral;
    /**
     * 城市
     */
    public String city;
    /**
     * Undocumented text field; like the other strings it stays null unless assigned, while
     * integral defaults to 0.
     */
    public String msg;
    
    /**
     * 设备ID
     */
    public String device_id;
    
    /**
     * USERAGENT
     */
    public String userAgent;

    /**
     * 操作系统版本
     */
    public String os_version;
    
    /**
     * 操作系统编号
     */
    public String os_version_code;
    
    /**
     * 移动操作系统名称
     */
    public String os_name;
    
    /**
     * 移动操作系统类型 1、Android 2、iPhone
     */
    public String os_type;
    
    /**
     * 应用版本
     */
    public String app_version;
    
    /**
     * 应用版本号
     */
    public String app_version_code;
}
