/*
 * Passes every vertical scroll offset to the one listener, then checks it against the edges. An
 * offset of zero or less counts as the top. An offset plus the view's height that reaches the
 * first child's measured height counts as the bottom.
 */
package core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position, and then whether the top or the bottom edge was
 * reached.
 */
public class BorderScrollView extends ScrollView {
    private OnBorderListener onBorderListener;

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBorderListener(OnBorderListener onBorderListener) {
        this.onBorderListener = onBorderListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onBorderListener == null) {
            return;
        }
        onBorderListener.onScroll(t);
        if (t <= 0) {
            onBorderListener.onTop();
        } else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            onBorderListener.onBottom();
        }
    }

    public interface OnBorderListener {
        void onBottom();

        void onTop();

        void onScroll(int scrollY);
    }
}
