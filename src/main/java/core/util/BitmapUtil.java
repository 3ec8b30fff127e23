package core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;

/**
 * Joins a screenshot with the share banner below it, and saves the result.
 */
public class BitmapUtil {

    /**
     * top above bottom in one picture; both are scaled to the wider width when baseOnMax, else to the
     * narrower one.
     */
    public static Bitmap addBitmap(Bitmap top, Bitmap bottom, boolean baseOnMax) {
        int width = baseOnMax ? Math.max(top.getWidth(), bottom.getWidth()) : Math.min(top.getWidth(), bottom.getWidth());
        int topHeight = top.getHeight() * width / top.getWidth();
        int bottomHeight = bottom.getHeight() * width / bottom.getWidth();
        Bitmap result = Bitmap.createBitmap(width, topHeight + bottomHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(top, null, new Rect(0, 0, width, topHeight), null);
        canvas.drawBitmap(bottom, null, new Rect(0, topHeight, width, topHeight + bottomHeight), null);
        return result;
    }

    public static void saveFile(Bitmap bitmap, String path) throws IOException {
        CommonUtil.saveBitmap(bitmap, path);
    }
}
