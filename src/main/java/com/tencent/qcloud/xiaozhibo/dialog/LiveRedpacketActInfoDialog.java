/*
 * Builds a dialog titled for the red-packet rain whose only content is a padded text view: the
 * room's notes, or nothing when the room or its notes are null, followed by a fixed line saying
 * the rain has not started yet. A touch outside closes it.
 */
package com.tencent.qcloud.xiaozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomInfo;

/**
 * Tells about the room's red-packet draw before it starts: its notes (e.g. 限时抽奖).
 */
public class LiveRedpacketActInfoDialog extends Dialog {

    public LiveRedpacketActInfoDialog(Context context, EXPLiveRoomInfo roomInfo) {
        super(context);
        setTitle("红包雨");
        TextView text = new TextView(context);
        int p = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(p, p, p, p);
        text.setText((roomInfo == null || roomInfo.redpacket_act_notes == null ? "" : roomInfo.redpacket_act_notes) + "\n红包雨还未开始，请耐心等待");
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
