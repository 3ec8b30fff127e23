package com.ys.user.adapter;

import android.app.Activity;

import com.ys.user.entity.EXPStoreList;

import core.adapter.TextRowAdapter;
import core.util.CommonUtil;

/**
 * Store search results (name and address); a tap passes the store to the listener.
 */
public class SearchStoreListAdapter extends TextRowAdapter<EXPStoreList> {
    private OnClickListener listener;

    public SearchStoreListAdapter(Activity context, OnClickListener listener) {
        super(context, 12);
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(EXPStoreList item);
    }

    @Override
    protected CharSequence text(EXPStoreList item) {
        return CommonUtil.null2String(item.name) + "\n" + CommonUtil.null2String(item.address);
    }

    @Override
    protected void onItemClick(EXPStoreList item) {
        if (listener != null) {
            listener.onClick(item);
        }
    }
}
