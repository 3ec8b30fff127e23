/*
 * Turns each comment into a danmaku item on the view set by setDanmakuView. pause, resume and
 * destroy pass through to it.
 */
package com.tencent.qcloud.xiaozhibo.common.widget.danmaku;

import com.tencent.qcloud.xiaozhibo.audience.TCAudienceActivity;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Sends the room's comments across the danmaku view as "name：text".
 */
public class TCDanmuMgr {
    /**
     * Null until set and again after destroy; every method does nothing then.
     */
    private IDanmakuView danmakuView;

    public TCDanmuMgr(TCAudienceActivity activity) {
    }

    public void setDanmakuView(IDanmakuView view) {
        danmakuView = view;
    }

    public void addDanmu(String avatar, String name, String text) {
        if (danmakuView != null) {
            BaseDanmaku danmaku = new BaseDanmaku();
            danmaku.text = name + "：" + text;
            danmakuView.addDanmaku(danmaku);
        }
    }

    public void pause() {
        if (danmakuView != null) {
            danmakuView.pause();
        }
    }

    public void resume() {
        if (danmakuView != null) {
            danmakuView.resume();
        }
    }

    public void destroy() {
        if (danmakuView != null) {
            danmakuView.release();
            // Dropped after release, so later calls do nothing.
            danmakuView = null;
        }
    }
}
