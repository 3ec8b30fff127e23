/*
 * Clips a LinearLayout and all of its children to one of two shapes inside the padding: a rounded
 * rectangle with per-corner radii, or a centred circle. init reads the shape once from attributes,
 * and onSizeChanged records the view size. Each draw rebuilds the clip path from that size and
 * stores the same shape as a Region before the superclass draws. dispatchTouchEvent reuses that
 * Region, so a touch that starts outside the drawn shape is not delivered.
 */
package core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.zxg.common.R;

public class RoundLayout extends LinearLayout {
    private float radii[] = new float[8];
    private Path mClipPath;
    private Region mAreaRegion;
    private boolean mRoundAsCircle = false;
    private Paint mRoundPaint;
    private int mStrokeColor;
    private int mStrokeWidth;

    /**
     * Pixel margin used by the two moveTo calls in the circle branch of draw.
     */
    private int mEdgeFix = 10;
    /**
     * Last size from onSizeChanged; draw builds its shape from these rather than from
     * getWidth/getHeight.
     */
    private int width = 0, height = 0;


    public RoundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

    }


    @Override
    public void draw(Canvas canvas) {
        // The shape is bounded by the padding: a 200x100 view with padding 10 gives the rect
        // (10,10)-(190,90).
        RectF rect = new RectF();
        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = width - getPaddingRight();
        rect.bottom = height - getPaddingBottom();
        mClipPath.reset();
        if (mRoundAsCircle) {
            // The radius is half the shorter padded side, but the centre is the whole view's
            // centre: for the rect above, the radius is 40 at (100,50).
            float min = rect.width() < rect.height() ? rect.width() : rect.height();
            float radius = min / 2;
            PointF center = new PointF(width / 2, height / 2);
            mClipPath.addCircle(center.x, center.y, radius, Path.Direction.CW);
            mClipPath.moveTo(-mEdgeFix, -mEdgeFix);
            mClipPath.moveTo(width + mEdgeFix, height + mEdgeFix);
        } else {
            mClipPath.addRoundRect(rect, radii, Path.Direction.CW);
        }
        // setPath keeps only the part of the path inside the padded rect, giving the hit area that
        // dispatchTouchEvent tests.
        Region r = new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        mAreaRegion.setPath(mClipPath, r);
        //对子View进行剪切
        canvas.clipPath(mClipPath);
        // The clip is set before super.draw, so the background, the children drawn by dispatchDraw
        // and everything else is cut to the shape.
        super.draw(canvas);

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Only ACTION_DOWN is filtered, against the region from the last draw. Returning false
        // declines the gesture, so neither this layout nor its children get its later events,
        // while a down inside the shape takes the normal path.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !mAreaRegion.contains(x, y)) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    //初始化
    private void init(AttributeSet attrs) {
        // Renders into a software layer for the path clip in draw. setWillNotDraw(false) makes the
        // framework call this ViewGroup's draw instead of going straight to dispatchDraw.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        TypedArray ta =
                getContext().obtainStyledAttributes(attrs, R.styleable.MyShadowLayout);
        if (ta != null) {
            //是否为圆形
            mRoundAsCircle = ta.getBoolean(R.styleable.MyShadowLayout_round_as_circle, false);
            //获取stroke颜色
            mStrokeColor = ta.getColor(R.styleable.MyShadowLayout_stroke_color, Color.WHITE);
            //获取stroke宽度
            mStrokeWidth = ta.getDimensionPixelSize(R.styleable.MyShadowLayout_stroke_width, 0);
            //获取圆角半径
            int radius = ta.getDimensionPixelSize(R.styleable.MyShadowLayout_round_corner, 0);
            // Each corner falls back to round_corner: round_corner 8px with only top_left set to
            // 20px gives 20 for top-left and 8 for the other three.
            int radiusTopLeft = ta.getDimensionPixelSize(R.styleable.MyShadowLayout_round_corner_top_left, radius);
            int radiusTopRight = ta.getDimensionPixelSize(R.styleable.MyShadowLayout_round_corner_top_right, radius);
            int radiusBottomLeft = ta.getDimensionPixelSize(R.styleable.MyShadowLayout_round_corner_bottom_left, radius);
            int radiusBottomRight = ta.getDimensionPixelSize(R.styleable.MyShadowLayout_round_corner_bottom_right, radius);
            //8个值，依次为左上角、右上角、右下角、左下角的x和y方向的半径
            radii[0] = radii[1] = radiusTopLeft;
            radii[2] = radii[3] = radiusTopRight;
            radii[4] = radii[5] = radiusBottomRight;
            radii[6] = radii[7] = radiusBottomLeft;
            // draw and dispatchTouchEvent use mClipPath and mAreaRegion, which are created here.
            mClipPath = new Path();
            mAreaRegion = new Region();
            mRoundPaint = new Paint();
            mRoundPaint.setColor(Color.WHITE);
            mRoundPaint.setAntiAlias(true);
            ta.recycle();
        }
    }

    /**
     * Multiplies dp by density and adds 0.5 so a later truncation rounds to nearest; 10dp at
     * density 1.5 gives 15.5.
     */
    private float dip2px(float dip) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return dip * scale + 0.5f;
    }
}
