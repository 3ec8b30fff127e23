package core.windget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import core.view.RatingBar;

/**
 * Star mark that the user can set by touching the stars, when selecting is switched on. With
 * integer marks, touching any part of a star selects the whole star.
 */
public class StarBar extends RatingBar {
    private boolean canSelected;
    private boolean integerMark;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSelected(boolean canSelected) {
        this.canSelected = canSelected;
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public Float getStarMark() {
        return star;
    }

    public void setStarMark(float mark) {
        setStar(integerMark ? (float) Math.ceil(mark) : mark);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSelected) {
            return super.onTouchEvent(event);
        }
        float x = Math.max(0, event.getX() - getPaddingLeft());
        int index = (int) (x / (starSize + spacing));
        setStarMark(index + Math.min(1, (x - index * (starSize + spacing)) / starSize));
        return true;
    }
}
