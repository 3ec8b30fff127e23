package com.ys.user.entity;

import core.po.IdEntity;

/**
 * 首页公告
 *
 */
public class EXPAdvertVideo extends IdEntity {
    /** Title */
    public String title;
    /**短标题*/
    public String short_title;
    /**简述*/
    public String dsc;
    /** 广告图 */
    public String advertLogo;
    /**下载地址*/
    public String down_url;
    /**广告视频*/
    public String advertUrl;
    
}
