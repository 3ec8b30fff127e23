/*
 * Stacks two full-height children and moves them together by one scroll offset: 0 shows the first,
 * the view height shows the second. A drag or smoothOpen/smoothClose changes the offset, which
 * triggers a new layout; a release snaps to one end with an animation. The listener hears a status
 * change only when the status actually changes.
 */
package com.ys.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-height pages stacked vertically: the first shows, and pulling up past its end (or
 * smoothOpen) slides the second (the details) in; pulling down at its top (or smoothClose) slides
 * back. While locked, dragging does nothing.
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {OPEN, CLOSE}

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    private Status status = Status.CLOSE;
    private OnSlideDetailsListener listener;
    private boolean locked;
    /**
     * How far both pages are shifted up, kept between 0 and the view height by setOffset.
     */
    private float offset;
    private float downY;
    private final int touchSlop;

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void smoothOpen(boolean smooth) {
        slideTo(Status.OPEN, smooth);
    }

    public void smoothClose(boolean smooth) {
        slideTo(Status.CLOSE, smooth);
    }

    private void slideTo(Status to, boolean smooth) {
        float target = to == Status.OPEN ? getHeight() : 0;
        if (smooth) {
            // Animates from wherever the pages are now, so a partly dragged page finishes from its
            // current position.
            ValueAnimator animator = ValueAnimator.ofFloat(offset, target);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Float) animation.getAnimatedValue());
                }
            });
            animator.start();
        } else {
            setOffset(target);
        }
        // The status and listener change as soon as the slide begins, not when the animation ends.
        if (status != to) {
            status = to;
            if (listener != null) {
                listener.onStatucChanged(to);
            }
        }
    }

    private void setOffset(float value) {
        // Clamps the value and asks for a new layout; onLayout then positions the children from
        // the stored offset.
        offset = Math.max(0, Math.min(getHeight(), value));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = b - t;
        // The first page sits at -offset and the second one view-height below it; with offset 300
        // on an 800-pixel view, they cover -300..500 and 500..1300.
        int top = (int) -offset;
        // Children after the second are never laid out.
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).layout(0, top + i * h, r - l, top + (i + 1) * h);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked || getChildCount() < 2) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (status == Status.CLOSE) {
                // Takes over an upward drag beyond the touch slop only once the first page cannot
                // scroll any further down.
                return dy < -touchSlop && !getChildAt(0).canScrollVertically(1);
            }
            // When open, takes over a downward drag only when the details page is already at its
            // top.
            return dy > touchSlop && !getChildAt(1).canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked || getChildCount() < 2) {
            return false;
        }
        // downY comes from the ACTION_DOWN seen in onInterceptTouchEvent, so dy is the distance
        // dragged since the finger went down.
        float base = status == Status.OPEN ? getHeight() : 0;
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The pages follow the finger: dragging up by 100 pixels from closed gives offset
                // 100.
                setOffset(base - dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag longer than a fifth of the height switches pages; a shorter one snaps
                // back to the current page.
                boolean far = Math.abs(dy) > getHeight() / 5;
                // far while closed, or not far while open, gives OPEN; far while open, or not far
                // while closed, gives CLOSE.
                slideTo(far == (status == Status.CLOSE) ? Status.OPEN : Status.CLOSE, true);
                break;
        }
        return true;
    }
}
