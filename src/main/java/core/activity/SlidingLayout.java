package core.activity;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two children: the view behind and the panel on top. Swiping the panel right reports offsets
 * from 0 (closed) to 1 (fully open) to the listener. Swiping can be switched off.
 */
public class SlidingLayout extends SlidingPaneLayout {
    private boolean slideable = true;

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    public void setPanelSlideListener(final SimpleSlideListener listener) {
        super.setPanelSlideListener(new SimplePanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                listener.onPanelSlide(panel, slideOffset);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slideable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideable && super.onTouchEvent(ev);
    }

    public interface SimpleSlideListener {
        void onPanelSlide(View panel, float slideOffset);
    }
}
