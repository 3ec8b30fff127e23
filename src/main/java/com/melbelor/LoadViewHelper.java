/*
 * Wraps an existing view in a LoadingAndRetryLayout placed at the same spot in the same parent, so
 * callers can switch that spot between the original content and loading, retry and empty views.
 * The constructor splices the wrapper in, then fills each of the three state views from the
 * listener's layout ID, from the listener's built view when that ID is NO_LAYOUT_ID, or from the
 * shared BASE defaults when the listener opts out. The show methods then forward to the wrapper.
 */
package com.melbelor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zxg.common.R;

public class LoadViewHelper {

    public final static int NO_LAYOUT_ID = 0;
    /**
     * These defaults are mutable statics, so changing one affects only helpers built afterwards;
     * setting one to NO_LAYOUT_ID leaves that state view unset unless a listener supplies its own.
     */
    public static int BASE_LOADING_LAYOUT_ID = R.layout.load_ing;
    public static int BASE_RETRY_LAYOUT_ID = R.layout.load_error;
    public static int BASE_EMPTY_LAYOUT_ID = R.layout.load_empty;

    private Context context;
    private LoadingAndRetryLayout mLoadingAndRetryLayout;
    private ViewGroup contentParent;

    public LoadViewHelper(View view, OnLoadingAndRetryListener listener) {

        // The view must already have a parent, since contentParent is used without a null check.
        contentParent = (ViewGroup) view.getParent();

        context = view.getContext();
        // Remember where the view sits in its parent so the wrapper takes its place
        int index = 0;
        int childCount = contentParent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (contentParent.getChildAt(i) == view) {
                index = i;
                break;
            }
        }

        // The view has to leave its parent before the wrapper can take it as content, because a
        // view can have only one parent.
        contentParent.removeView(view);

        LoadingAndRetryLayout mLoadingAndRetryLayout = new LoadingAndRetryLayout(context);

        // Reusing the original layout params gives the wrapper the same size and placement rules
        // the content had at that index.
        contentParent.addView(mLoadingAndRetryLayout, index, view.getLayoutParams());

        mLoadingAndRetryLayout.setContentView(view);
        setupLoadingLayout(listener, mLoadingAndRetryLayout);
        setupRetryLayout(listener, mLoadingAndRetryLayout);
        setupEmptyLayout(listener, mLoadingAndRetryLayout);

        // The field is set only after all three state views are configured.
        this.mLoadingAndRetryLayout = mLoadingAndRetryLayout;

    }


    /**
     * Same priority as the other setup methods: for example, if the listener opts in but returns
     * NO_LAYOUT_ID, its generateEmptyLayout() view is used instead of a resource.
     */
    private void setupEmptyLayout(OnLoadingAndRetryListener listener, LoadingAndRetryLayout mLoadingAndRetryLayout) {

        if (listener.isSetEmptyLayout()) {
            int loadingLayoutId = listener.generateEmptyLayoutId();
            if (loadingLayoutId != NO_LAYOUT_ID) {
                mLoadingAndRetryLayout.setEmptyView(loadingLayoutId);
            } else {
                mLoadingAndRetryLayout.setEmptyView(listener.generateEmptyLayout());
            }
        } else {
            if (BASE_EMPTY_LAYOUT_ID != NO_LAYOUT_ID) {
                mLoadingAndRetryLayout.setEmptyView(BASE_EMPTY_LAYOUT_ID);
            }
        }
    }

    private void setupLoadingLayout(OnLoadingAndRetryListener listener, LoadingAndRetryLayout mLoadingAndRetryLayout) {

        if (listener.isSetLoadingLayout()) {
            int loadingLayoutId = listener.generateLoadingLayoutId();
            if (loadingLayoutId != NO_LAYOUT_ID) {
                mLoadingAndRetryLayout.setLoadingView(loadingLayoutId);
            } else {
                mLoadingAndRetryLayout.setLoadingView(listener.generateLoadingLayout());
            }
        } else {
            if (BASE_LOADING_LAYOUT_ID != NO_LAYOUT_ID) {
                mLoadingAndRetryLayout.setLoadingView(BASE_LOADING_LAYOUT_ID);
            }
        }
    }

    private void setupRetryLayout(OnLoadingAndRetryListener listener, LoadingAndRetryLayout mLoadingAndRetryLayout) {

        if (listener.isSetRetryLayout()) {
            int retryLayoutId = listener.generateRetryLayoutId();
            if (retryLayoutId != NO_LAYOUT_ID) {
                mLoadingAndRetryLayout.setRetryView(retryLayoutId);
            } else {
                mLoadingAndRetryLayout.setRetryView(listener.generateRetryLayout());
            }
        } else {
            if (BASE_RETRY_LAYOUT_ID != NO_LAYOUT_ID) {
                mLoadingAndRetryLayout.setRetryView(BASE_RETRY_LAYOUT_ID);
            }
        }

    }

    public void showLoading(String tipLoading) {
        mLoadingAndRetryLayout.showLoading(tipLoading, null);
    }

    public void showRetry(String tipError) {
        mLoadingAndRetryLayout.showRetry(tipError, null);
    }

    public void showContent() {
        mLoadingAndRetryLayout.showContent();
    }

    public void showEmpty(String tipEmpty) {
        mLoadingAndRetryLayout.showEmpty(tipEmpty, null);
    }

    public void showLoading(String tipLoading, View.OnClickListener listener) {
        mLoadingAndRetryLayout.showLoading(tipLoading, listener);
    }

    public void showRetry(String tipError, View.OnClickListener listener) {
        mLoadingAndRetryLayout.showRetry(tipError, listener);
    }

    /**
     * Replaces the wrapper's retry view, so later showRetry calls without a layout ID also use
     * this layout.
     */
    public void showRetry(int layoutId, String tipError, View.OnClickListener listener) {
        mLoadingAndRetryLayout.setRetryView(layoutId);
        mLoadingAndRetryLayout.showRetry(tipError, listener);
    }

    public void showEmpty(String tipEmpty, View.OnClickListener listener) {
        mLoadingAndRetryLayout.showEmpty(tipEmpty, listener);
    }

    /**
     * Restoring simply shows the original content again.
     */
    public void restore() {
        showContent();
    }

    /**
     * The search runs inside the wrapper, so it can find views in the content as well as in the
     * state views.
     */
    public View findViewById(int resId) {
        return mLoadingAndRetryLayout.findViewById(resId);
    }

}
