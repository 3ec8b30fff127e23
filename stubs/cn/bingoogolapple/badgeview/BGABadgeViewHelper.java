// Stand-in for the BGA badge view helper (not the real library).
package cn.bingoogolapple.badgeview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** Draws a red dot or a text badge at a corner of its view. */
public class BGABadgeViewHelper {
    private final View mView;
    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mBgColor = 0xFFFF0000;
    private int mTextColor = 0xFFFFFFFF;
    private float mTextSize;
    private float mPadding;
    private float mHorizontalMargin;
    private float mVerticalMargin;
    private BadgeGravity mGravity = BadgeGravity.RightTop;
    private boolean mShowing;
    private String mText;

    /**
     * Takes only the view and reads no XML badge attributes, with fixed defaults: red background,
     * white text, 10sp text and 4dp padding and margins. The library's helper instead takes the
     * badge view, a context, the attributes and a default gravity.
     */
    public BGABadgeViewHelper(View view) {
        mView = view;
        mDensity = view.getResources().getDisplayMetrics().density;
        mTextSize = 10 * view.getResources().getDisplayMetrics().scaledDensity;
        mPadding = 4 * mDensity;
        mHorizontalMargin = 4 * mDensity;
        mVerticalMargin = 4 * mDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
        view.setWillNotDraw(false);
    }

    public void setBadgePaddingDp(int dp) {
        mPadding = dp * mDensity;
        mView.invalidate();
    }

    public void setBadgeHorizontalMarginDp(int dp) {
        mHorizontalMargin = dp * mDensity;
        mView.invalidate();
    }

    public void setBadgeVerticalMarginDp(int dp) {
        mVerticalMargin = dp * mDensity;
        mView.invalidate();
    }

    public void setBadgeBgColorInt(int color) {
        mBgColor = color;
        mView.invalidate();
    }

    public void setBadgeTextColorInt(int color) {
        mTextColor = color;
        mView.invalidate();
    }

    public void setBadgeTextSizeSp(int sp) {
        mTextSize = sp * mView.getResources().getDisplayMetrics().scaledDensity;
        mView.invalidate();
    }

    public void setBadgeGravity(BadgeGravity gravity) {
        mGravity = gravity;
        mView.invalidate();
    }

    public void showCirclePointBadge() {
        showTextBadge(null);
    }

    public void showTextBadge(String text) {
        mShowing = true;
        mText = text;
        mView.invalidate();
    }

    public void hiddenBadge() {
        mShowing = false;
        mView.invalidate();
    }

    public void drawBadge(Canvas canvas) {
        if (!mShowing) return;
        mPaint.setTextSize(mTextSize);
        float height = mText == null ? mPadding * 2 : mPaint.descent() - mPaint.ascent() + mPadding;
        float width = mText == null ? height : Math.max(height, mPaint.measureText(mText) + mPadding * 2);
        float right = mView.getWidth() - mHorizontalMargin;
        float top = mGravity == BadgeGravity.RightTop ? mVerticalMargin
                : mGravity == BadgeGravity.RightCenter ? (mView.getHeight() - height) / 2
                : mView.getHeight() - height - mVerticalMargin;
        mRect.set(right - width, top, right, top + height);
        mPaint.setColor(mBgColor);
        canvas.drawRoundRect(mRect, height / 2, height / 2, mPaint);
        if (mText != null) {
            mPaint.setColor(mTextColor);
            canvas.drawText(mText, mRect.centerX(), mRect.centerY() - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    public enum BadgeGravity {
        RightTop, RightCenter, RightBottom
    }
}
