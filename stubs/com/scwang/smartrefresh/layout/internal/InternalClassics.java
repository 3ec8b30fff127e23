// Stand-in for SmartRefreshLayout's classic header/footer base (not the real library).
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * An arrow and a title in a row; the refresh layout shows it while its state is one of this
 * view's own and hands each state to onStateChanged.
 */
@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends LinearLayout {
    protected TextView mArrowView;
    protected TextView mTitleText;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    protected int mFinishDuration = 500;

    protected InternalClassics(Context context, String arrow) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(12);
        setPadding(0, padding, 0, padding);
        mArrowView = new TextView(context);
        mArrowView.setText(arrow);
        mArrowView.setPadding(0, 0, padding, 0);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(16);
        mTitleText.setTextColor(0xFF666666);
        mArrowView.setTextColor(0xFF666666);
        addView(mArrowView);
        addView(mTitleText);
    }

    public T setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return (T) this;
    }

    public T setTextSizeTitle(float sp) {
        mTitleText.setTextSize(sp);
        return (T) this;
    }

    public T setDrawableArrowSize(float dp) {
        mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
        return (T) this;
    }

    public T setFinishDuration(int ms) {
        mFinishDuration = ms;
        return (T) this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    public int getFinishDuration() {
        return mFinishDuration;
    }

    /** Sets the title for the state; the arrow shows only while pulling. */
    public void onStateChanged(RefreshState state, boolean pulling) {
        mArrowView.setVisibility(pulling ? VISIBLE : GONE);
        mTitleText.setText(titleFor(state, pulling));
    }

    protected abstract String titleFor(RefreshState state, boolean pulling);
}
