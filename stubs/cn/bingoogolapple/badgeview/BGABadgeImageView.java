// Stand-in for the BGA badge ImageView (not the real library).
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BGABadgeImageView extends ImageView {
    protected BGABadgeViewHelper mBadgeViewHeler;

    /**
     * Only the inflation constructor exists, unlike the library, which also takes a Context alone.
     */
    public BGABadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadgeViewHeler = new BGABadgeViewHelper(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBadgeViewHeler.drawBadge(canvas);
    }

    public void showTextBadge(String badgeText) {
        mBadgeViewHeler.showTextBadge(badgeText);
    }

    public void hiddenBadge() {
        mBadgeViewHeler.hiddenBadge();
    }
}
