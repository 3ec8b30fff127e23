// Stand-in for the BGA badge FrameLayout (not the real library).
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BGABadgeFrameLayout extends FrameLayout {
    protected BGABadgeViewHelper mBadgeViewHeler;

    /**
     * Only the inflation constructor exists, unlike the library, which also takes a Context alone.
     */
    public BGABadgeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadgeViewHeler = new BGABadgeViewHelper(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mBadgeViewHeler.drawBadge(canvas);
    }

    public void showCirclePointBadge() {
        mBadgeViewHeler.showCirclePointBadge();
    }

    public void showTextBadge(String badgeText) {
        mBadgeViewHeler.showTextBadge(badgeText);
    }

    public void hiddenBadge() {
        mBadgeViewHeler.hiddenBadge();
    }
}
