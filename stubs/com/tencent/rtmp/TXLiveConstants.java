// Stand-in for the LiteAV constants (not the real library): distinct codes and bundle keys.
package com.tencent.rtmp;

public class TXLiveConstants {
    /**
     * These values differ from the library's (first I-frame there is 2003), so compare against
     * these names, not literals.
     */
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 1;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2;
    public static final int PLAY_EVT_PLAY_END = 3;
    public static final int PLAY_EVT_CHANGE_RESOLUTION = 4;
    public static final int PLAY_ERR_NET_DISCONNECT = -1;
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 1;
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 2;
    public static final int RENDER_ROTATION_PORTRAIT = 0;
    public static final int RENDER_ROTATION_LANDSCAPE = 270;
    public static final String EVT_MSG = "EVT_MSG";
    public static final String EVT_PARAM1 = "EVT_PARAM1";
    public static final String EVT_PARAM2 = "EVT_PARAM2";
    public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    public static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";
    public static final String NET_STATUS_VIDEO_WIDTH = "VIDEO_WIDTH";
    public static final String NET_STATUS_VIDEO_HEIGHT = "VIDEO_HEIGHT";
}
