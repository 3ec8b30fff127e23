/*
 * Shows the captcha text given to refresh, centred over four randomly coloured random lines. The
 * lines are chosen again on every onDraw, so they move each time the view redraws.
 */
package com.ys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Draws a picture captcha: the code text from the server over a few random lines.
 */
public class VerifyCodeView extends View {
    private String code = "";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh(String code) {
        // A null code is stored as empty text, so drawText is never given null.
        this.code = code == null ? "" : code;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.drawColor(Color.rgb(238, 238, 238));
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            // nextInt(w + 1) lets a line end touch the far edge and still works when the view has
            // zero width or height.
            canvas.drawLine(random.nextInt(w + 1), random.nextInt(h + 1), random.nextInt(w + 1), random.nextInt(h + 1), paint);
        }
        paint.setColor(Color.DKGRAY);
        // The text is 60% of the view height, with its baseline at 70% of the height so that it
        // sits near the vertical centre.
        paint.setTextSize(h * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(code, w / 2f, h * 0.7f, paint);
    }
}
