package com.ys.user.adapter;

import android.app.Activity;

/**
 * Store search results: the same rows as StoreListAdapter (name and address); a tap passes the store
 * to the listener.
 */
public class SearchStoreListAdapter extends StoreListAdapter {

    public SearchStoreListAdapter(Activity context, OnClickListener listener) {
        super(context, listener);
    }
}
