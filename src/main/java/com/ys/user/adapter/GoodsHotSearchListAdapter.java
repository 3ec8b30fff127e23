/*
 * Feeds goods hot-search records to the shared text-row adapter: each row shows the record's name,
 * and a tap hands the record back to the listener.
 */
package com.ys.user.adapter;

import android.app.Activity;

import com.ys.table.SearchRecord;

import core.adapter.TextRowAdapter;
import core.util.CommonUtil;

/**
 * Hot search words in a row; a tap passes the word to the listener.
 */
public class GoodsHotSearchListAdapter extends TextRowAdapter<SearchRecord> {
    private OnClickListener listener;

    public GoodsHotSearchListAdapter(Activity context, OnClickListener listener) {
        super(context, 8);
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(SearchRecord item);
    }

    @Override
    protected CharSequence text(SearchRecord item) {
        // A null name shows as empty text.
        return CommonUtil.null2String(item.getName());
    }

    @Override
    protected void onItemClick(SearchRecord item) {
        // The listener may be null, in which case taps do nothing.
        if (listener != null) {
            listener.onClick(item);
        }
    }
}
