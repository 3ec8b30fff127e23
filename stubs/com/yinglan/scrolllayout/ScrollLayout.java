// Stand-in for the ScrollLayout widget (not the real library).
package com.yinglan.scrolllayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel whose content sits minOffset px down from its top when opened and maxOffset px down
 * when closed; it slides between the two and reports progress (0 opened, 1 closed).
 */
public class ScrollLayout extends FrameLayout {
    public int minOffset = 0;
    private int maxOffset = 0;
    private OnScrollChangedListener mListener;
    private ValueAnimator mAnimator;

    /**
     * This stub handles no touch dragging: the panel moves only through setToOpen, scrollToOpen
     * and scrollToClose, while the library's panel also follows the finger.
     */
    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setToOpen() {
        if (mAnimator != null) mAnimator.cancel();
        moveTo(minOffset);
        finish(Status.OPENED);
    }

    public void scrollToOpen() {
        slideTo(minOffset, Status.OPENED);
    }

    public void scrollToClose() {
        slideTo(maxOffset, Status.CLOSED);
    }

    private void slideTo(int offset, final Status status) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(-getScrollY(), offset).setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) finish(status);
            }
        });
        mAnimator.start();
    }

    private void moveTo(int offset) {
        scrollTo(0, -offset);
        if (mListener != null && maxOffset != minOffset) {
            mListener.onScrollProgressChanged((float) (offset - minOffset) / (maxOffset - minOffset));
        }
    }

    private void finish(Status status) {
        if (mListener != null) mListener.onScrollFinished(status);
    }

    public enum Status {
        OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        /**
         * Never called by this stub.
         */
        void onChildScroll(int top);
    }
}
