/*
 * Draws a rounded sales progress bar: a background image clipped to a rounded rectangle, a
 * foreground image clipped to a rounded rectangle whose width scales with the sold fraction, and a
 * "已抢N%" label. setTotalAndCurrentCount stores the counts and requests a redraw. onDraw derives
 * scale from progressCount over totalCount and, when animating, moves progressCount one step
 * toward currentCount per frame, invalidating again until they match. onSizeChanged builds the
 * background rectangle and the text baseline, and onDraw draws nothing until it has run.
 */
package com.ys.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import io.dcloud.H54305372.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class SaleProgressView extends View {

    // 圆角半径，默认高度的一半
    private float radius;

    // 宽
    private int width;
    // 高
    private int height;

    // 已抢数
    private int currentCount;
    // 需要显示的进度,用于动画
    private int progressCount;
    // 总进度(总数)
    private int totalCount;

    // 百分比 0-1
    private float scale = 0.00f;

    // 操作图片的画笔对象
    private Paint srcPaint;
    private PorterDuffXfermode mPorterDuffXfermode;
    // 背景图片
    private Bitmap bgSrc;
    private Bitmap bgBitmap;
    private RectF bgRectF;
    // 进度图片
    private Bitmap fgSrc;
    // ---------------------------------------------
    // 画字用的画笔
    private Paint textPaint;
    // 旁边线宽
    private float sideWidth;
    // 旁边线颜色
    private int sideColor;

    // 字Y轴坐标
    private float baseLineY;

    // 超过100%时的字
    private String overText;
    private String nearOverText;
    private float nearOverTextWidth;
    private float overTextWidth;

    // 字颜色
    private int textColor;

    // 字体大小
    private float textSize;

    //是否需要动画
    private boolean isNeedAnim;

    public SaleProgressView(Context context) {
        this(context, null);
    }

    public SaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initPaint();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SaleProgressView);
        // Both colors default to an opaque red when the attribute is missing.
        sideColor = a.getColor(R.styleable.SaleProgressView_sale_sideColor, 0xFFFF3C32);
        textColor = a.getColor(R.styleable.SaleProgressView_sale_textColor, 0xFFFF3C32);
        sideWidth = a.getDimension(R.styleable.SaleProgressView_sale_sideWidth, dp2px(0));
        overText = a.getString(R.styleable.SaleProgressView_sale_overText);
        nearOverText = a.getString(R.styleable.SaleProgressView_sale_nearOverText);
        textSize = a.getDimension(R.styleable.SaleProgressView_sale_textSize, sp2px(16));
        isNeedAnim = a.getBoolean(R.styleable.SaleProgressView_sale_isNeedAnim,true);
        a.recycle();
    }

    private void initPaint() {
        srcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // A text attribute that is not set in XML is treated as an empty string.
        if (nearOverText == null) {
            nearOverText = "";
        }
        if (overText == null) {
            overText = "";
        }
        // Widths are measured once here with the initial text size.
        nearOverTextWidth = textPaint.measureText(nearOverText);
        overTextWidth = textPaint.measureText(overText);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
        // x,y是图形左上角的点与控件原点的偏移量，width和height是图形的宽和高
        radius = height / 2f;
        // Cleared so the checks below rebuild them for the new size; right after this reset both
        // checks always pass.
        bgRectF = null;
        bgBitmap = null;
        baseLineY = 0;

        // 单独画背景
        if (bgRectF == null) {
            bgRectF = new RectF(sideWidth, sideWidth, width - sideWidth,
                    height - sideWidth);
        }
        // 字坐标，基线
        if (baseLineY == 0) {
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // Integer arithmetic throughout: height 40, ascent -15, descent 4 gives 4/2 + (-15)/2
            // = 2 - 7 = -5, so the baseline is 20 + 5 = 25.
            baseLineY = height / 2 - (fontMetricsInt.descent / 2 + fontMetricsInt.ascent / 2);
            // 画笔font - metrics以字符串基线为基准线，所以基线之上降部为负的。
            // 因此descent+ascent为负，取一半位置正好位于中心位置，再加上高度一半，即垂直居中了。
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until onSizeChanged has built the rectangle.
        if (bgRectF == null) {
            return;
        }
        if(!isNeedAnim){
            // Without animation the bar jumps straight to the target.
            progressCount=currentCount;
        }

        if (totalCount == 0) {
            scale = 0;
        } else {
            // 小数转换,bigdecimal的一个方法用来对小数点后进行格式化处理
            scale = new BigDecimal(progressCount).divide(new BigDecimal(totalCount), 2,
                    BigDecimal.ROUND_FLOOR).floatValue();
            // Any nonzero progress shows at least 1%, so 1 of 200 becomes 0.01.
            if (scale == 0 && progressCount > 0) {
                scale = 0.01f;
            }
        }

        // 画边，没必要，本来背景

        // 画边
        drawSide(canvas);
        // 背景
        drawBg(canvas);

        // 进度图
        drawFg(canvas);

        // 文字
        drawText(canvas);

        // 防止动画覆盖掉
        if (progressCount != currentCount) {
            // One step per frame, so animating from 0 to 50 takes 50 redraws.
            if (progressCount < currentCount) {
                progressCount += 1;
            } else {
                progressCount -= 1;
            }

            postInvalidate();
        }
    }

    private void drawSide(Canvas canvas) {
    }

    private void drawBg(Canvas canvas) {
        if (bgBitmap == null) {
            // The background bitmap is kept between frames and is rebuilt only after a size change
            // clears it.
            bgBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas2 = new Canvas(bgBitmap);

        // dst

        if (bgSrc == null) {
            bgSrc = BitmapFactory.decodeResource(getResources(), R.mipmap.saleprogressview_bg);
        }
        // The rounded rectangle drawn first is the destination; SRC_IN then keeps the image's
        // pixels only inside it, which rounds the corners.
        canvas2.drawRoundRect(bgRectF, radius, radius, srcPaint);
        srcPaint.setXfermode(mPorterDuffXfermode);

        // 已绘制好canvas2,即为目标图像dst；源图像src,即为将要画上去的图像
        canvas2.drawBitmap(bgSrc, null, bgRectF, srcPaint);
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        // Reset because the same paint draws the plain rounded rectangle in drawFg.
        srcPaint.setXfermode(null);
    }

    private void drawFg(Canvas canvas) {
        if (scale == 0) {
            return;
        }
        // A fresh bitmap is allocated on each frame that shows progress.
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(resultBitmap);

        // dst

        if (fgSrc == null) {
            fgSrc = BitmapFactory.decodeResource(getResources(), R.mipmap.saleprogressview_fg);
        }

        // Right edge is (width - sideWidth) * scale; width 300, side 0, scale 0.5 ends at 150,
        // while the image is stretched over the full bar so only its left part shows.
        RectF fgRand = new RectF(sideWidth, sideWidth, (width - sideWidth) * scale, // 进度长度需要乘以百分比
                height - sideWidth);
        canvas2.drawRoundRect(fgRand, radius, radius, srcPaint);
        srcPaint.setXfermode(mPorterDuffXfermode);

        // 已绘制好canvas2,即为目标图像dst；源图像src,即为将要画上去的图像
        canvas2.drawBitmap(fgSrc, null, bgRectF, srcPaint);
        canvas.drawBitmap(resultBitmap, 0, 0, null);

        srcPaint.setXfermode(null);
    }

    private void drawText(Canvas canvas) {
        // The "#%" pattern multiplies by 100 and rounds to a whole number, so 0.77 becomes "77%".
        final DecimalFormat formater = new DecimalFormat("#%");
        String percent = formater.format(scale);
        String text = String.format("已抢%s", percent);
        textPaint.measureText(percent);

        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(resultBitmap);
        textPaint.setColor(textColor);
        // 在背景上画字
        if (scale <= 1) {
            // Up to 100% the label starts 10dp from the left; above 1, overText is centered using
            // its cached width.
            float startX = dp2px(10);
            canvas2.drawText(text, startX, baseLineY, textPaint);
        } else if (scale < 1) {
        } else {
            canvas2.drawText(overText, width / 2 - overTextWidth / 2, baseLineY, textPaint);
        }

        // White drawn with SRC_IN over the text bitmap only recolors existing text pixels, so the
        // part of the label over the filled width turns white and the rest keeps textColor.
        textPaint.setXfermode(mPorterDuffXfermode);
        textPaint.setColor(Color.WHITE);
        // 绘制填充矩阵

        RectF fgRand = new RectF(sideWidth, sideWidth, (width - sideWidth) * scale, // 进度长度需要乘以百分比
                height - sideWidth);

        // 设置形状
        canvas2.drawRoundRect(fgRand, radius, radius, textPaint);
        canvas.drawBitmap(resultBitmap, 0, 0, null);
        textPaint.setXfermode(null);
    }

    private int dp2px(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; at density 3, 10dp becomes 30.
        return (int) (dpValue * scale + 0.5f);
    }

    private int sp2px(float spValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /* 重绘制 */
    public void setTotalAndCurrentCount(int total, int cur,Boolean isNeedAnim) {
        this.totalCount = total;
        this.isNeedAnim = isNeedAnim;

        // The current count is capped at the total; total 100 and cur 120 store 100.
        this.currentCount = cur <= total ? cur : total;
        postInvalidate();
    }
}
