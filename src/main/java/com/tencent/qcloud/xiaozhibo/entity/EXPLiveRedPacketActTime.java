/*
 * Describes the timing of a red-packet opening activity: countdown seconds, the server's current
 * time, the end time, and a prompt text for the activity.
 */
package com.tencent.qcloud.xiaozhibo.entity;

import core.po.IdEntity;

import java.util.Date;

/**
 * 开红包活动时间
 */
public class EXPLiveRedPacketActTime extends IdEntity {

    public String act_id;               //活动ID
    public int second;                  //倒计时秒数
    public Date act_time;               //服务器当前时间
    public Date act_endtime;            //活动结束时间
    public String notes;                //拆红包活动提示

    public EXPLiveRedPacketActTime() {
    }
}
