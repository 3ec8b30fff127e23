// Stand-in for the MLVB live-room demo's shared instance holder (not the real library).
package com.tencent.liteav.demo.lvb.liveroom;

public class MLVBLiveRoomImpl extends MLVBLiveRoom {
    public static MLVBLiveRoomImpl mInstance;
}
