package com.tencent.qcloud.xiaozhibo.common.report;

import android.util.Log;

/**
 * Playback events of the live room (play started, errors, duration). No reporting server is
 * configured, so they go to the log.
 */
public class TCELKReportMgr {
    private static final TCELKReportMgr INSTANCE = new TCELKReportMgr();

    public static TCELKReportMgr getInstance() {
        return INSTANCE;
    }

    public void reportELK(String type, String userId, long code, String errorMsg, Object extra) {
        Log.d("TCELKReportMgr", type + " " + userId + " " + code + " " + errorMsg);
    }
}
