// Stand-in for the MLVB live-room demo's anchor info (not the real library).
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class AnchorInfo {
    public String userID;
}
