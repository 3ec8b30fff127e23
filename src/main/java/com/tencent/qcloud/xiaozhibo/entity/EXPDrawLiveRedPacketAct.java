/*
 * Holds the reply to a live-room lottery draw: the award record ID and award text, or a prompt
 * message.
 */
package com.tencent.qcloud.xiaozhibo.entity;

import java.io.Serializable;

/**
 * 直播间抽奖
 */
public class EXPDrawLiveRedPacketAct implements Serializable {
    public String award_id;     //中奖记录ID
    public String award_name;   //中奖信息
    public String message;      //提示内容  , '活动已结束'或者'您已经抽过奖了'
}
