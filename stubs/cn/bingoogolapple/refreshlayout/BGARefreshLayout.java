// Stand-in for the BGA refresh layout on SmartRefreshLayout (not the real library).
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Holds one content view. Pulling the content down at its top refreshes, pulling it up at its
 * bottom (or scrolling to the bottom, with auto load-more) loads more; the header or footer
 * shows over the content until endRefreshing / endLoadingMore.
 */
public class BGARefreshLayout extends FrameLayout {
    private BGARefreshLayoutDelegate mDelegate;
    private InternalClassics mHeader;
    private InternalClassics mFooter;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private final int mTouchSlop;
    private float mDownY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise. */
    private int mPull;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View target = scrollTarget();
            if (mEnableAutoLoadMore && target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
                beginLoadingMore();
            }
        }
    };

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshHeader(ClassicsHeader header) {
        mHeader = replace(mHeader, header, Gravity.TOP);
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        mFooter = replace(mFooter, footer, Gravity.BOTTOM);
    }

    private InternalClassics replace(InternalClassics old, InternalClassics view, int gravity) {
        if (old != null) removeView(old);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
    }

    public void setEnableAutoLoadMore(boolean enable) {
        mEnableAutoLoadMore = enable;
    }

    public RefreshState getState() {
        return mState;
    }

    public void beginRefreshing() {
        if (!mEnableRefresh || mState != RefreshState.None) return;
        setState(RefreshState.Refreshing);
        if (mDelegate != null) mDelegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    /**
     * Private in this stub, so callers cannot start loading more themselves, as they can with the
     * library's public beginLoadingMore.
     */
    private void beginLoadingMore() {
        if (!mEnableLoadMore || mState != RefreshState.None) return;
        setState(RefreshState.Loading);
        // A delegate that answers false has nothing more to load.
        if ((mDelegate == null || !mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) && mState == RefreshState.Loading) {
            setState(RefreshState.None);
        }
    }

    public void endRefreshing() {
        if (mState == RefreshState.Refreshing) finish(RefreshState.RefreshFinish, mHeader);
    }

    public void endLoadingMore() {
        if (mState == RefreshState.Loading) finish(RefreshState.LoadFinish, mFooter);
    }

    private void finish(final RefreshState state, InternalClassics view) {
        setState(state);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == state) setState(RefreshState.None);
            }
        }, view.getFinishDuration());
    }

    private void setState(RefreshState state) {
        mState = state;
        if (mHeader == null) setRefreshHeader(new ClassicsHeader(getContext()));
        if (mFooter == null) setRefreshFooter(new ClassicsFooter(getContext()));
        boolean header = state == RefreshState.Refreshing || state == RefreshState.RefreshFinish;
        boolean footer = state == RefreshState.Loading || state == RefreshState.LoadFinish;
        show(mHeader, header || mPull > 0, state);
        show(mFooter, footer || mPull < 0, state);
    }

    private void show(InternalClassics view, boolean visible, RefreshState state) {
        view.setVisibility(visible ? VISIBLE : GONE);
        view.onStateChanged(state, mPull != 0);
        view.bringToFront();
    }

    /** The first list, scroll or web view in the content, or the content itself. */
    private View scrollTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) return findScrollable(child, child);
        }
        return null;
    }

    private static View findScrollable(View view, View fallback) {
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i), null);
                if (found != null) return found;
            }
        }
        return fallback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    /** Starts a pull once the finger has moved past the slop at the content's top or bottom. */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0 && mState == RefreshState.None) {
            float dy = ev.getY() - mDownY;
            View target = scrollTarget();
            if (target == null || Math.abs(dy) < mTouchSlop) return false;
            if (dy > 0 && mEnableRefresh && !target.canScrollVertically(-1)) {
                mPull = 1;
            } else if (dy < 0 && mEnableLoadMore && !target.canScrollVertically(1)) {
                mPull = -1;
            }
            if (mPull != 0) setState(RefreshState.None);
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPull == 0 && !track(ev)) return true;
        float offset = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child != mHeader && child != mFooter) child.setTranslationY(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pull = mPull;
                mPull = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setTranslationY(0);
                }
                setState(RefreshState.None);
                boolean far = offset * pull > DensityUtil.dp2px(50) && ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (far && pull > 0) {
                    beginRefreshing();
                } else if (far) {
                    beginLoadingMore();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
