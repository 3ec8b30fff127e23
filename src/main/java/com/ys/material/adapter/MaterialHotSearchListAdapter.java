/*
 * Feeds hot-search records to the shared text-row adapter: each row shows the record's name, and a
 * tap hands the record back to the listener given at construction.
 */
package com.ys.material.adapter;

import android.app.Activity;

import com.ys.table.MaterialSearchRecord;

import core.adapter.TextRowAdapter;
import core.util.CommonUtil;

/**
 * Hot search words in a row; a tap passes the word to the listener.
 */
public class MaterialHotSearchListAdapter extends TextRowAdapter<MaterialSearchRecord> {
    private OnClickListener listener;

    public MaterialHotSearchListAdapter(Activity context, OnClickListener listener) {
        super(context, 8);
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(MaterialSearchRecord item);
    }

    @Override
    protected CharSequence text(MaterialSearchRecord item) {
        // A null name shows as empty text instead of "null".
        return CommonUtil.null2String(item.getName());
    }

    @Override
    protected void onItemClick(MaterialSearchRecord item) {
        // The listener may be null, in which case taps do nothing.
        if (listener != null) {
            listener.onClick(item);
        }
    }
}
