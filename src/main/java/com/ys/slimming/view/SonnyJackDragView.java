/*
 * The Builder collects the root layout, view, start position, size and snap flag, and build()
 * places the view at once. From then on this object is the view's touch listener: a press records
 * where it began, each move shifts the view by the finger's change and keeps it inside the root,
 * and release optionally animates it to the nearer side and treats a short movement as a click.
 */
package com.ys.slimming.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a view into a root layout at a given place and size and lets the user drag it around;
 * with needNearEdge it snaps to the nearer side edge when let go. A tap still clicks the view.
 */
public class SonnyJackDragView implements View.OnTouchListener {
    private final Builder builder;
    /**
     * downX/downY hold the press point for the click test; lastX/lastY hold the previous event for
     * the per-move change.
     */
    private float downX, downY, lastX, lastY;

    private SonnyJackDragView(Builder builder) {
        this.builder = builder;
        // One size is used for both width and height; it defaults to WRAP_CONTENT.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(builder.size, builder.size);
        builder.view.setLayoutParams(params);
        builder.view.setX(builder.left);
        builder.view.setY(builder.top);
        // rootLayout and view must both be set before build(), since both are used here, and the
        // view must not already have a parent.
        builder.rootLayout.addView(builder.view);
        builder.view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates are used because the view moves under the finger, which would
        // skew view-relative ones.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                ViewGroup parent = builder.rootLayout;
                // Clamped to the root: with a 1080-wide root and a 200-wide view at x 900, a move
                // of +50 gives min(880, 950) = 880.
                v.setX(Math.max(0, Math.min(parent.getWidth() - v.getWidth(), v.getX() + event.getRawX() - lastX)));
                v.setY(Math.max(0, Math.min(parent.getHeight() - v.getHeight(), v.getY() + event.getRawY() - lastY)));
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (builder.needNearEdge) {
                    int width = builder.rootLayout.getWidth();
                    // Snaps by the view's centre: in a 1080-wide root a 200-wide view at x 400 has
                    // centre 500 < 540 and goes to 0; at x 500 (centre 600) it goes to 880.
                    v.animate().x(v.getX() + v.getWidth() / 2f < width / 2f ? 0 : width - v.getWidth()).start();
                }
                // A release within 10 pixels of the press on both axes counts as a tap.
                if (Math.abs(event.getRawX() - downX) < 10 && Math.abs(event.getRawY() - downY) < 10) {
                    v.performClick();
                }
                break;
        }
        // Every event is consumed, so the view's own click handling never runs; performClick above
        // supplies the tap.
        return true;
    }

    public static class Builder {
        private ViewGroup rootLayout;
        private View view;
        /**
         * left and top default to 0, the root's top-left corner.
         */
        private int left, top, size = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean needNearEdge = true;

        public Builder setRootLayout(ViewGroup rootLayout) {
            this.rootLayout = rootLayout;
            return this;
        }

        public Builder setDefaultLeft(int left) {
            this.left = left;
            return this;
        }

        public Builder setDefaultTop(int top) {
            this.top = top;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public SonnyJackDragView build() {
            return new SonnyJackDragView(this);
        }
    }
}
