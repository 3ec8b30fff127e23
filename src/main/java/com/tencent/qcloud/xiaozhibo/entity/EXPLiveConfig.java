/*
 * Carries live-room settings, holding only the data refresh interval in seconds.
 */
package com.tencent.qcloud.xiaozhibo.entity;

import core.po.IdEntity;

public class EXPLiveConfig extends IdEntity {

    public int refresh_invl;    //直播间数据刷新频率（秒）

    public EXPLiveConfig() {
    }
}
