/*
 * Draws a round download button: a grey full ring, a coloured arc for the progress, and a centred
 * word or percentage for the status. Each setter stores its value and calls invalidate, so the
 * next onDraw shows it.
 */
package com.ys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round download button: a ring filled to the progress (0-100) and a word for the status
 * (0 not started, 1 paused, 2 downloading, 3 finished).
 */
public class CircleProgressBar extends View {
    private static final String[] STATUE_TEXT = {"下载", "继续", "", "完成"};
    private int progress;
    private int statue;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 draws as a full ring and -5 as none.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setStatue(int statue) {
        this.statue = statue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width, and the oval is inset by that amount so the thick
        // ring stays inside the view.
        float stroke = getWidth() / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(208, 1, 111));
        // The arc starts at the top (-90 degrees) and runs clockwise; progress 25 gives a
        // 90-degree sweep.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Statuses 0, 1 and 3 show their word; status 2, or any value outside 0..3, shows the
        // percentage, e.g. "42%".
        String text = statue >= 0 && statue < 4 && statue != 2 ? STATUE_TEXT[statue] : progress + "%";
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
