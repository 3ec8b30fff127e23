/*
 * Feeds the user's lottery records to the shared text-row adapter, showing each one's tag and
 * title on one line and passing a tapped record to the listener.
 */
package com.ys.user.adapter;

import android.app.Activity;

import com.ys.user.entity.EXPMyLotteryActivityRecord;

import core.adapter.TextRowAdapter;
import core.util.CommonUtil;

/**
 * The user's lottery records: the prize tag and title; a tap passes the record to the listener.
 */
public class MyLotteryActivityRecordListAdapter extends TextRowAdapter<EXPMyLotteryActivityRecord> {
    private OnClickListener listener;

    public MyLotteryActivityRecordListAdapter(Activity context, OnClickListener listener) {
        super(context, 12);
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(EXPMyLotteryActivityRecord item);
    }

    @Override
    protected CharSequence text(EXPMyLotteryActivityRecord item) {
        // Nulls print as empty: tag "一等奖" with no title gives "一等奖 " with a trailing space.
        return CommonUtil.null2String(item.titleTag) + " " + CommonUtil.null2String(item.title);
    }

    @Override
    protected void onItemClick(EXPMyLotteryActivityRecord item) {
        // The listener may be null, in which case taps do nothing.
        if (listener != null) {
            listener.onClick(item);
        }
    }
}
