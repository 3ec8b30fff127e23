// Stand-in for the MLVB live-room demo's shared definitions (not the real library).
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class MLVBCommonDef {
    public enum CustomFieldOp { INC }
}
