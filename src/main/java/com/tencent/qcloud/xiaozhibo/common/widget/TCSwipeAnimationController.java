/*
 * Decides on a sideways swipe from the x positions at touch down and touch up. A move past the
 * paging touch slop to the right hides the control layer and to the left brings it back. Example:
 * slop 24, down at x=100, up at x=180 gives dx=80, so a shown layer slides out.
 */
package com.tencent.qcloud.xiaozhibo.common.widget;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.tencent.qcloud.xiaozhibo.audience.TCAudienceActivity;

/**
 * A sideways swipe on the room slides the control layer away (to the right) or back (to the
 * left) and tells the listener.
 */
public class TCSwipeAnimationController {
    private final SwipeAnimationListener listener;
    private final int touchSlop;
    private RelativeLayout animationView;
    private float downX;
    /**
     * Starts true because the layer begins in place; a swipe only acts when it would change this.
     */
    private boolean shown = true;

    public interface SwipeAnimationListener {
        void show();

        void hide();
    }

    public TCSwipeAnimationController(TCAudienceActivity activity, SwipeAnimationListener listener) {
        this.listener = listener;
        touchSlop = ViewConfiguration.get(activity).getScaledPagingTouchSlop();
    }

    public void setAnimationView(RelativeLayout view) {
        animationView = view;
    }

    public boolean processEvent(MotionEvent event) {
        // Returns false until a view is set, so the caller can handle the event itself.
        if (animationView == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (shown && dx > touchSlop) {
                shown = false;
                // Moving by its full width puts the layer just past the right edge.
                animationView.animate().translationX(animationView.getWidth()).start();
                listener.hide();
            } else if (!shown && dx < -touchSlop) {
                shown = true;
                animationView.animate().translationX(0).start();
                listener.show();
            }
        }
        // Once a view is set, every event is reported as consumed, whether or not it was a swipe.
        return true;
    }
}
