// Stand-in for the BGA badge LinearLayout (not the real library).
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BGABadgeLinearLayout extends LinearLayout {
    protected BGABadgeViewHelper mBadgeViewHeler;

    /**
     * Only the inflation constructor exists, unlike the library, which also takes a Context alone.
     */
    public BGABadgeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadgeViewHeler = new BGABadgeViewHelper(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        mBadgeViewHeler.drawBadge(canvas);
    }

    public void showTextBadge(String badgeText) {
        mBadgeViewHeler.showTextBadge(badgeText);
    }

    public void hiddenBadge() {
        mBadgeViewHeler.hiddenBadge();
    }
}
