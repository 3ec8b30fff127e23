/*
 * Carries one red-packet win announcement as a single ready-made display message.
 */
package com.tencent.qcloud.xiaozhibo.entity;

import core.po.IdEntity;

public class EXPLiveRedPacketActBigRecord extends IdEntity {

    public String msg;          //用户红包中奖信息。形如：恭喜 某某某 中奖￥10.00

    public EXPLiveRedPacketActBigRecord() {
    }
}
