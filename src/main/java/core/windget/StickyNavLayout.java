/*
 * Moves the whole layout by its own scrollY, from 0 up to the measured height of the first child,
 * rather than moving the children. onMeasure makes the content exactly as tall as the layout minus
 * every child except the first and the content, so with the top scrolled away it fills the space
 * under the bar. onInterceptTouchEvent takes a vertical drag when the layout can still move that
 * way. onTouchEvent then scrolls by each move's distance, and scrollTo clamps the result.
 */
package core.windget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.zxg.common.R;

/**
 * Vertical layout of a top view, then a bar, then the content (id stickyNavLayout_ViewPage).
 * Dragging up first scrolls the top view away, leaving the bar stuck at the top over content that
 * fills the rest; dragging down brings the top view back once the inner list
 * (id stickyNavLayout_scorllView) is at its top.
 */
public class StickyNavLayout extends LinearLayout {
    private View mTop;
    private View mContent;
    protected View mInnerScrollView;
    private final int mTouchSlop;
    private float mLastY;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = getChildAt(0);
        // Found by id anywhere below this layout; without it onMeasure keeps the default sizes.
        mContent = findViewById(R.id.stickyNavLayout_ViewPage);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContent == null) {
            return;
        }
        int height = getMeasuredHeight();
        // Starts at index 1, so the top view is not subtracted, since it is the part scrolled out
        // of sight. Example: layout 1000 and bar 100 give content 900.
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i) != mContent) {
                height -= getChildAt(i).getMeasuredHeight();
            }
        }
        mContent.measure(MeasureSpec.makeMeasureSpec(mContent.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
    }

    /**
     * Finds the inner list of the page now shown.
     */
    protected void getCurrentScrollView() {
        View page = mContent;
        if (mContent instanceof ViewPager) {
            ViewPager pager = (ViewPager) mContent;
            for (int i = 0; i < pager.getChildCount(); i++) {
                // The page whose left edge equals the pager's scroll offset is the one fully in
                // view. If none matches, the whole pager is searched.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    page = pager.getChildAt(i);
                }
            }
        }
        mInnerScrollView = page == null ? null : page.findViewById(R.id.stickyNavLayout_scorllView);
    }

    private int topHeight() {
        return mTop == null ? 0 : mTop.getMeasuredHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = y;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(y - mLastY) > mTouchSlop) {
            getCurrentScrollView();
            boolean innerAtTop = mInnerScrollView == null || !mInnerScrollView.canScrollVertically(-1);
            // Upward drags are taken while the top view is not fully hidden. Downward drags are
            // taken only when the layout is scrolled and the inner list cannot scroll further up.
            if ((y < mLastY && getScrollY() < topHeight()) || (y > mLastY && getScrollY() > 0 && innerAtTop)) {
                mLastY = y;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A finger moving up gives a positive delta and scrolls the layout up; scrollTo clamps
            // it.
            scrollBy(0, (int) (mLastY - event.getY()));
        }
        mLastY = event.getY();
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Example: with a top height of 300, a request for 350 gives 300 and -20 gives 0.
        super.scrollTo(x, Math.max(0, Math.min(y, topHeight())));
    }
}
