/*
 * Draws five grey ten-point stars side by side, then repaints them in gold up to the stored mark,
 * clipped from the left. Each star is 16 dp wide with 4 dp between stars, and the mark is held
 * between 0 and 5.
 */
package core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars, filled up to the mark; a fraction fills part of a star from the left.
 */
public class RatingBar extends View {
    protected static final int COUNT = 5;
    protected final int starSize;
    protected final int spacing;
    protected float star;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = (int) (16 * density);
        spacing = (int) (4 * density);
    }

    public void setStar(float star) {
        // Clamps the mark, so -1 becomes 0 and 7 becomes 5.
        this.star = Math.max(0, Math.min(COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five stars and four gaps plus padding: at density 2 that is 5 * 32 + 4 * 8 =
        // 192 px wide before padding.
        setMeasuredDimension(
                resolveSize(COUNT * starSize + (COUNT - 1) * spacing + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = starSize / 2f;
        for (int i = 0; i < COUNT; i++) {
            float cx = getPaddingLeft() + i * (starSize + spacing) + r;
            float cy = getPaddingTop() + r;
            path.reset();
            // Ten points alternate between the outer radius and 0.4 of it, every 36 degrees,
            // starting straight up at -90 degrees.
            for (int k = 0; k < 10; k++) {
                double angle = Math.toRadians(-90 + k * 36);
                float radius = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (radius * Math.cos(angle));
                float y = cy + (float) (radius * Math.sin(angle));
                if (k == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            path.close();
            paint.setColor(0xFFDDDDDD);
            canvas.drawPath(path, paint);
            if (star > i) {
                canvas.save();
                // The clip width is the filled share of this star: a mark of 3.5 fills stars 0 to
                // 2 fully and star 3 up to half its width.
                canvas.clipRect(cx - r, 0, cx - r + starSize * Math.min(1, star - i), getHeight());
                paint.setColor(0xFFFFB400);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }
    }
}
