package com.tencent.giftrain;

import com.tencent.qcloud.xiaozhibo.R;

/**
 * The images of the gift rain. The resources hold one packet image and one gift image, so each
 * animation is a single frame of those.
 */
public class RedPacketRes {
    public static final int NO_EMOTION = R.mipmap.img_red_packet;
    public static final int[] BOOM_LIST = {R.mipmap.img_red_packet};
    public static final int[] GIFT_LIST = {R.mipmap.img_red_packet};
    public static final int[] GIFT_DONE_LIST = {R.mipmap.hb_ts};

    public static int getPacket() {
        return R.mipmap.img_red_packet;
    }

    public static int getRibbon() {
        return R.mipmap.img_red_packet;
    }

    public static boolean isGiftFullOpen(int res) {
        for (int done : GIFT_DONE_LIST) {
            if (done == res) {
                return true;
            }
        }
        return false;
    }
}
