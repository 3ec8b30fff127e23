/*
 * A Gallery that moves one item per fling and takes horizontal drags from its children.
 * onInterceptTouchEvent sums the absolute x and y travel since ACTION_DOWN and intercepts once the
 * x travel exceeds the y travel. onFling compares the release point with the down position and
 * sends a D-pad key instead of running Gallery's own fling. onScroll refuses drags past the first
 * or last item.
 */
package core.windget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
    private boolean mIntercept = false;
    private String tag = "MyGallery";
    private float mLastOnDownpos = 0;

    private float distanse = 0;

    public MyGallery(Context context) {
        super(context);
    }


    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A rightward finger movement (x increased) sends DPAD_LEFT, which Gallery handles as a
        // move to the previous item.
        if (isScrollingLeft(mLastOnDownpos, e2)) {
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else {
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        // super.onFling is not called, so the simulated key press alone changes the selection.
        return false;
    }

    private boolean isScrollingLeft(final float lastMotionX, MotionEvent e) {
        return e.getX() > lastMotionX;
    }


    private float mDX;

    private float mDY;


    private float mLX;

    private float mLY;

    private int mLastAct;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                distanse = 0;

                mLX = mDX = mDY = 0;
                mLX = ev.getX();
                mLY = ev.getY();
                // The down position is kept for the direction checks in onFling and onScroll.
                mLastOnDownpos = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE://接下来的拖动事件
                float curX = ev.getX();
                float curY = ev.getY();

                // Absolute steps are summed, so a path that wavers back and forth still counts in
                // full.
                mDX += Math.abs(curX - mLX);//X轴距离
                mDY += Math.abs(curY - mLY);//y轴距离
                distanse += curX - mLX;
                mLX = curX;
                mLY = curY;

                if (mIntercept && mLastAct == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                // For example, x steps totalling 30 px against y steps totalling 10 px makes this
                // a horizontal drag, and it is intercepted.
                if (mDX > mDY) {
                    mIntercept = true;
                    mLastAct = MotionEvent.ACTION_MOVE;
                    return true;
                }

                break;
        }
        // Down, up, cancel, or a move that is not intercepted resets the state, so each gesture
        // starts fresh.
        mLastAct = ev.getAction();
        mIntercept = false;
        return super.onInterceptTouchEvent(ev);


    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The offset from the down point, negative when the finger moved left. For example, with 5
        // items, item 4 selected and an offset of -20, the drag is refused.
        distanse = e2.getX() - mLastOnDownpos;
        if (getSelectedItemPosition() >= getCount() - 1 && distanse < 0) {
            return false;
        }
        if (getSelectedItemPosition() <= 0 && distanse > 0) {
            return false;
        }

        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
