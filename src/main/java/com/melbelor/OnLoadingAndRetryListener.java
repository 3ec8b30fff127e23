package com.melbelor;

import android.view.View;

/**
 * Lets a screen give its own loading, retry or empty view to LoadViewHelper, as a layout id or as a
 * view; what it leaves alone falls back to the helper's default layouts.
 */
public abstract class OnLoadingAndRetryListener {

    public int generateLoadingLayoutId() {
        return LoadViewHelper.NO_LAYOUT_ID;
    }

    public View generateLoadingLayout() {
        return null;
    }

    public boolean isSetLoadingLayout() {
        return generateLoadingLayoutId() != LoadViewHelper.NO_LAYOUT_ID || generateLoadingLayout() != null;
    }

    public int generateRetryLayoutId() {
        return LoadViewHelper.NO_LAYOUT_ID;
    }

    public View generateRetryLayout() {
        return null;
    }

    public boolean isSetRetryLayout() {
        return generateRetryLayoutId() != LoadViewHelper.NO_LAYOUT_ID || generateRetryLayout() != null;
    }

    public int generateEmptyLayoutId() {
        return LoadViewHelper.NO_LAYOUT_ID;
    }

    public View generateEmptyLayout() {
        return null;
    }

    public boolean isSetEmptyLayout() {
        return generateEmptyLayoutId() != LoadViewHelper.NO_LAYOUT_ID || generateEmptyLayout() != null;
    }
}
