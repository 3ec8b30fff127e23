package com.tencent.qcloud.xiaozhibo.common.widget.beauty;

import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;

/**
 * Holds the beauty settings used when the viewer joins the anchor on camera (the room applies them).
 */
public class TCBeautyControl {
    private final TCBeautyDialogFragment.BeautyParams params = new TCBeautyDialogFragment.BeautyParams();

    public TCBeautyControl(MLVBLiveRoom liveRoom) {
    }

    public TCBeautyDialogFragment.BeautyParams getParams() {
        return params;
    }
}
