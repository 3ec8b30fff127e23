/*
 * An image-loader displayer that wraps each loaded bitmap in a drawable. The drawable paints the
 * bitmap through a BitmapShader into a rounded rectangle, with a white outline when strokeWidth is
 * above zero. onBoundsChange sets the shader's matrix to centre-crop the bitmap into the bounds,
 * and draw fills and strokes the same inset rectangle.
 */
package core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the loaded picture centre-cropped to the view, with rounded corners of cornerRadius pixels
 * and a white border of strokeWidth pixels.
 */
public class RoundedCenterBitmapDisplayer implements BitmapDisplayer {
    private final int cornerRadius;
    private final float strokeWidth;

    public RoundedCenterBitmapDisplayer(int cornerRadius, float strokeWidth) {
        this.cornerRadius = cornerRadius;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageDrawable(new RoundedDrawable(bitmap));
    }

    /**
     * This class is inner, not static, so it reads cornerRadius and strokeWidth from the outer
     * displayer.
     */
    private class RoundedDrawable extends Drawable {
        private final Bitmap bitmap;
        private final BitmapShader shader;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        RoundedDrawable(Bitmap bitmap) {
            this.bitmap = bitmap;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStrokeWidth(strokeWidth);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            rect.set(bounds);
            // The larger of the two ratios makes the bitmap cover the bounds in both directions,
            // and the excess is split evenly between the sides. For 200x100 bounds and a 100x100
            // bitmap, the scale is 2, so the image becomes 200x200 and shifts up by 50, which
            // shows its middle band.
            float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(rect.left + (rect.width() - bitmap.getWidth() * scale) / 2,
                    rect.top + (rect.height() - bitmap.getHeight() * scale) / 2);
            shader.setLocalMatrix(matrix);
            // A stroke is centred on its path, so moving the rectangle in by half the width keeps
            // the whole border inside the bounds. The fill uses the same rectangle.
            rect.inset(strokeWidth / 2, strokeWidth / 2);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            if (strokeWidth > 0) {
                canvas.drawRoundRect(rect, cornerRadius, cornerRadius, strokePaint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return bitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight() {
            return bitmap.getHeight();
        }

        @Override
        public int getOpacity() {
            // The rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and the colour filter change only the picture's paint, not the border's.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
