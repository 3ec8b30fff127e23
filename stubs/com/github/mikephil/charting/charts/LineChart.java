// Stand-in for MPAndroidChart's LineChart (not the real library).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws the line data sets it is given (line or cubic curve, fill, circles, values), the x-axis
 * labels and the description; a tap selects the nearest point and shows the marker view there.
 */
public class LineChart extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final float mDensity;
    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private Description mDescription = new Description();
    /**
     * The legend and both y axes are only stored so callers can set them up; onDraw never draws
     * them, while MPAndroidChart draws a legend and left and right y-axis labels and grid lines by
     * default.
     */
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private MarkerView mMarkerView;
    /**
     * Unlike MPAndroidChart, whose line chart leaves the grid background off until
     * setDrawGridBackground(true), this stub draws it by default.
     */
    private boolean mDrawGridBackground = true;
    private int mGridBackgroundColor = 0xFFF0F0F0;
    private boolean mDrawBorders;
    private boolean mTouchEnabled = true;
    private float mExtraBottomOffset;
    private float mPhaseX = 1f;
    private Entry mSelected;
    private LineDataSet mSelectedSet;
    private float mMinX, mMaxX, mMinY, mMaxY;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        mData = data;
        mSelected = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        // Here this only redraws, since onDraw recomputes bounds each time; MPAndroidChart's
        // version recalculates ranges and offsets and leaves the redraw to invalidate().
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Drag and zoom are not part of this stand-in. */
    public void setDragEnabled(boolean enabled) {
    }

    /** Drag and zoom are not part of this stand-in. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Drag and zoom are not part of this stand-in. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset * mDensity;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Draws the lines in from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private boolean computeBounds() {
        mMinX = mMinY = Float.MAX_VALUE;
        mMaxX = mMaxY = -Float.MAX_VALUE;
        if (mData == null) return false;
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry e : ((LineDataSet) set).entries) {
                mMinX = Math.min(mMinX, e.getX());
                mMaxX = Math.max(mMaxX, e.getX());
                mMinY = Math.min(mMinY, e.getY());
                mMaxY = Math.max(mMaxY, e.getY());
            }
        }
        if (mMinX > mMaxX) return false;
        if (mMaxX == mMinX) { mMinX -= 0.5f; mMaxX += 0.5f; }
        float space = mMaxY == mMinY ? 1f : (mMaxY - mMinY) * 0.1f;
        mMinY -= space;
        mMaxY += space;
        return true;
    }

    private float px(float x) {
        return mContent.left + (x - mMinX) / (mMaxX - mMinX) * mContent.width();
    }

    private float py(float y) {
        return mContent.bottom - (y - mMinY) / (mMaxY - mMinY) * mContent.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!computeBounds()) {
            mPaint.setColor(0xFFF7C343);
            mPaint.setTextSize(12 * mDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float[] labels = labelPositions();
        mPaint.setTextSize(mXAxis.textSize);
        float labelWidth = 0;
        for (float value : labels) labelWidth = Math.max(labelWidth, mPaint.measureText(mXAxis.format(value)));
        double angle = Math.toRadians(Math.abs(mXAxis.labelRotationAngle));
        float labelHeight = mXAxis.enabled && mXAxis.drawLabels
                ? (float) (labelWidth * Math.sin(angle) + mXAxis.textSize * Math.cos(angle)) + 4 * mDensity : 0;
        float pad = 15 * mDensity;
        boolean bottom = mXAxis.position == XAxis.XAxisPosition.BOTTOM;
        mContent.set(pad, pad + (bottom ? 0 : labelHeight), getWidth() - pad,
                getHeight() - pad - mExtraBottomOffset - (bottom ? labelHeight : 0));
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }
        drawXAxis(canvas, labels, labelHeight, bottom);
        for (ILineDataSet set : mData.getDataSets()) drawSet(canvas, (LineDataSet) set);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        if (mDrawBorders) {
            mPaint.setColor(0xFF000000);
            canvas.drawRect(mContent, mPaint);
        }
        if (mDescription.enabled && mDescription.text != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mDescription.textColor);
            mPaint.setTextSize(mDescription.textSize);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.text, getWidth() - mDescription.xOffset, getHeight() - 5 * mDensity, mPaint);
        }
        if (mSelected != null) drawSelection(canvas);
    }

    private float[] labelPositions() {
        int count;
        float step;
        if (mXAxis.forceLabels) {
            count = Math.max(mXAxis.labelCount, 2);
            step = (mMaxX - mMinX) / (count - 1);
        } else {
            // Without forced labels, this stub puts a label at every granularity step, however
            // many that makes; MPAndroidChart aims for about labelCount labels at rounded
            // intervals and uses granularity only as the smallest step.
            step = mXAxis.granularity > 0 ? mXAxis.granularity : 1f;
            count = (int) ((mMaxX - mMinX) / step) + 1;
        }
        float start = mXAxis.forceLabels ? mMinX : (float) Math.ceil(mMinX / step) * step;
        float[] labels = new float[Math.max(count, 0)];
        for (int i = 0; i < labels.length; i++) labels[i] = start + i * step;
        return labels;
    }

    private void drawXAxis(Canvas canvas, float[] labels, float labelHeight, boolean bottom) {
        if (!mXAxis.enabled) return;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(0xFF808080);
        float axisY = bottom ? mContent.bottom : mContent.top;
        if (mXAxis.drawAxisLine) canvas.drawLine(mContent.left, axisY, mContent.right, axisY, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mXAxis.textColor);
        mPaint.setTextSize(mXAxis.textSize);
        mPaint.setTextAlign(mXAxis.labelRotationAngle == 0 ? Paint.Align.CENTER
                : mXAxis.labelRotationAngle < 0 == bottom ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float value : labels) {
            float x = px(value);
            if (mXAxis.drawGridLines) canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            if (!mXAxis.drawLabels) continue;
            float y = bottom ? mContent.bottom + mXAxis.textSize + 2 * mDensity : mContent.top - labelHeight + mXAxis.textSize;
            canvas.save();
            canvas.rotate(mXAxis.labelRotationAngle, x, y - mXAxis.textSize / 2);
            canvas.drawText(mXAxis.format(value), x, y, mPaint);
            canvas.restore();
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set) {
        int count = (int) Math.ceil(set.entries.size() * mPhaseX);
        if (count == 0) return;
        Path line = new Path();
        for (int i = 0; i < count; i++) {
            Entry cur = set.entries.get(i);
            if (i == 0) {
                line.moveTo(px(cur.getX()), py(cur.getY()));
            } else if (set.mode == LineDataSet.Mode.CUBIC_BEZIER) {
                Entry prev = set.entries.get(i - 1);
                Entry prevPrev = set.entries.get(Math.max(i - 2, 0));
                Entry next = set.entries.get(Math.min(i + 1, set.entries.size() - 1));
                float k = set.cubicIntensity;
                line.cubicTo(px(prev.getX()) + (px(cur.getX()) - px(prevPrev.getX())) * k,
                        py(prev.getY()) + (py(cur.getY()) - py(prevPrev.getY())) * k,
                        px(cur.getX()) - (px(next.getX()) - px(prev.getX())) * k,
                        py(cur.getY()) - (py(next.getY()) - py(prev.getY())) * k,
                        px(cur.getX()), py(cur.getY()));
            } else {
                line.lineTo(px(cur.getX()), py(cur.getY()));
            }
        }
        if (set.drawFilled) {
            Path fill = new Path(line);
            fill.lineTo(px(set.entries.get(count - 1).getX()), mContent.bottom);
            fill.lineTo(px(set.entries.get(0).getX()), mContent.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.fillColor);
            mPaint.setAlpha(set.fillAlpha);
            canvas.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(set.lineWidth * mDensity);
        mPaint.setColor(set.color);
        canvas.drawPath(line, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(set.valueTextSize * mDensity);
        float radius = set.circleRadius * mDensity;
        for (int i = 0; i < count; i++) {
            Entry e = set.entries.get(i);
            float x = px(e.getX());
            float y = py(e.getY());
            if (set.drawCircles) {
                mPaint.setColor(set.circleColor);
                canvas.drawCircle(x, y, radius, mPaint);
                if (set.drawCircleHole) {
                    mPaint.setColor(0xFFFFFFFF);
                    canvas.drawCircle(x, y, radius / 2, mPaint);
                }
            }
            if (set.drawValues) {
                mPaint.setColor(set.color);
                canvas.drawText(String.valueOf(e.getY()), x, y - radius - 2 * mDensity, mPaint);
            }
        }
    }

    private void drawSelection(Canvas canvas) {
        float x = px(mSelected.getX());
        float y = py(mSelected.getY());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(mSelectedSet.highLightColor);
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        if (mMarkerView == null) return;
        mMarkerView.refreshContent(mSelected, new Highlight(mSelected.getX(), mSelected.getY()));
        mMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
        canvas.save();
        // The marker view is centred above the point here; MPAndroidChart's MarkerView draws at
        // the point shifted by its getOffset(), which by default puts its top-left corner there.
        canvas.translate(x - mMarkerView.getWidth() / 2f, y - mMarkerView.getHeight());
        mMarkerView.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        // Selection goes to the nearest x only, and a second tap on the same point keeps it;
        // MPAndroidChart measures pixel distance on both axes and clears the highlight when the
        // same point is tapped again.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && computeBounds()) {
            float best = Float.MAX_VALUE;
            mSelected = null;
            for (ILineDataSet s : mData.getDataSets()) {
                LineDataSet set = (LineDataSet) s;
                for (Entry e : set.entries) {
                    float distance = Math.abs(px(e.getX()) - event.getX());
                    if (set.highlightEnabled && distance < best) {
                        best = distance;
                        mSelected = e;
                        mSelectedSet = set;
                    }
                }
            }
            invalidate();
        }
        return true;
    }
}
