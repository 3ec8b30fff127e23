/*
 * Carries a created room's id, push and playback addresses, and accelerated URL.
 */
package com.ys.live.entity;

/**
 * 创建直播房间返回值
 */
public class EXPCreateLiveRoom {

    /**
     * ID
     */
    public String room_id;

    /**
     * 推流地址
     */
    public String pushURL;

    public String play_flv;    //播放地址
    /**
     * CND加速URL
     */
    public String accelerateURL;
}
