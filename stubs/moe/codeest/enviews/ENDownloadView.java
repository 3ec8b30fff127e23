// Stand-in for the ENViews download view (not the real library).
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A ring with a downward arrow; reset() puts it back to that first state. */
public class ENDownloadView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void reset() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - mPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, r, mPaint);
        canvas.drawLine(cx, cy - r / 2, cx, cy + r / 2, mPaint);
        canvas.drawLine(cx - r / 3, cy + r / 6, cx, cy + r / 2, mPaint);
        canvas.drawLine(cx + r / 3, cy + r / 6, cx, cy + r / 2, mPaint);
    }
}
