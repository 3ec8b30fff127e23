/*
 * Keeps a screen's content and its optional loading, retry and empty views as children of one
 * FrameLayout, and shows one of them while hiding the rest. State views are added hidden, so the
 * content stays in view until a show method picks another view. Set the views before calling the
 * show methods, because showing a state that was never set changes nothing.
 */
package com.melbelor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds a screen's content together with its loading, retry and empty views and shows one of them.
 * A state view shows the tip in its TextView @android:id/text1 (if it has one) and is clickable as a
 * whole.
 */
public class LoadingAndRetryLayout extends FrameLayout {
    /**
     * May stay null; then showContent does nothing and the content is not among the views hidden
     * by show.
     */
    private View contentView;
    private View loadingView;
    private View retryView;
    private View emptyView;

    public LoadingAndRetryLayout(Context context) {
        super(context);
    }

    /**
     * The content fills the layout, which took the content's place and size in its parent.
     */
    public void setContentView(View view) {
        // Removing the old content first keeps a single content child, so show never has to deal
        // with a stale one.
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates with this layout as parent so the XML layout params apply, but does not attach;
     * replace adds the view.
     */
    public void setLoadingView(int layoutId) {
        setLoadingView(inflate(layoutId));
    }

    public void setLoadingView(View view) {
        loadingView = replace(loadingView, view);
    }

    public void setRetryView(int layoutId) {
        setRetryView(inflate(layoutId));
    }

    public void setRetryView(View view) {
        retryView = replace(retryView, view);
    }

    public void setEmptyView(int layoutId) {
        setEmptyView(inflate(layoutId));
    }

    public void setEmptyView(View view) {
        emptyView = replace(emptyView, view);
    }

    public void showContent() {
        show(contentView, null, null);
    }

    public void showLoading(String tip, OnClickListener listener) {
        show(loadingView, tip, listener);
    }

    public void showRetry(String tip, OnClickListener listener) {
        show(retryView, tip, listener);
    }

    public void showEmpty(String tip, OnClickListener listener) {
        show(emptyView, tip, listener);
    }

    private View inflate(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, this, false);
    }

    /**
     * Removes the previous view of the same state, hides the new one so it does not cover the
     * visible view until show picks it, and adds it above the existing children.
     */
    private View replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(GONE);
        addView(view);
        return view;
    }

    private void show(View view, String tip, OnClickListener listener) {
        // A state that was never set leaves the screen as it is, e.g. showRetry before any
        // setRetryView keeps the loading view showing.
        if (view == null) {
            return;
        }
        for (View state : new View[]{contentView, loadingView, retryView, emptyView}) {
            if (state != null) {
                state.setVisibility(state == view ? VISIBLE : GONE);
            }
        }
        // The content view gets no tip and keeps whatever click listener it had.
        if (view != contentView) {
            TextView text = (TextView) view.findViewById(android.R.id.text1);
            // A null or empty tip keeps the text the layout already shows.
            if (text != null && !TextUtils.isEmpty(tip)) {
                text.setText(tip);
            }
            // The listener is set on every call, so passing null replaces the listener from an
            // earlier call.
            view.setOnClickListener(listener);
        }
    }
}
