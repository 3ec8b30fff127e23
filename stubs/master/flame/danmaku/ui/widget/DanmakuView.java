// Stand-in for DanmakuFlameMaster's DanmakuView (not the real library).
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Moves each added comment across the view in 6 s, in rows from the top; pause() holds them. */
public class DanmakuView extends View implements IDanmakuView {
    private static final long DURATION = 6000;
    private final List<BaseDanmaku> mItems = new ArrayList<>();
    private final List<Integer> mRows = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDefaultTextSize;
    private long mClock;
    private long mLastTick;
    private boolean mPaused;
    private int mAdded;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDefaultTextSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        mPaint.setShadowLayer(2, 1, 1, 0xFF000000);
    }

    private void tick() {
        long now = SystemClock.uptimeMillis();
        if (!mPaused && mLastTick > 0) mClock += now - mLastTick;
        mLastTick = now;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        tick();
        // Any time the caller set on the item is overwritten with the view's clock, so each
        // comment starts moving at once; in DanmakuFlameMaster the item's own time decides when it
        // appears.
        item.time = mClock;
        mItems.add(item);
        mRows.add(mAdded++);
        invalidate();
    }

    @Override
    public void pause() {
        tick();
        mPaused = true;
    }

    @Override
    public void resume() {
        tick();
        mPaused = false;
        invalidate();
    }

    @Override
    public void release() {
        mItems.clear();
        mRows.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        tick();
        float rowHeight = mDefaultTextSize * 1.5f;
        int rows = Math.max(1, (int) (getHeight() / rowHeight));
        for (int i = mItems.size() - 1; i >= 0; i--) {
            BaseDanmaku item = mItems.get(i);
            float progress = (float) (mClock - item.time) / DURATION;
            if (progress > 1) {
                mItems.remove(i);
                mRows.remove(i);
                continue;
            }
            mPaint.setTextSize(item.textSize > 0 ? item.textSize : mDefaultTextSize);
            mPaint.setColor(item.textColor);
            String text = String.valueOf(item.text);
            float x = getWidth() - progress * (getWidth() + mPaint.measureText(text));
            canvas.drawText(text, x, rowHeight * (mRows.get(i) % rows + 1), mPaint);
        }
        if (!mItems.isEmpty() && !mPaused) postInvalidateOnAnimation();
    }
}
