package core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Shrinks pictures before they are shown or uploaded.
 */
public class ImageUtil {

    /**
     * The picture at path (or in data, when given) scaled down to fit maxWidth x maxHeight and turned
     * by degree; a negative degree takes the turn from the file's EXIF orientation. Null when it
     * can't be read.
     */
    public static Bitmap getResizedImage(String path, byte[] data, int maxWidth, int maxHeight, int degree) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, data, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        float scale = Math.max(options.outWidth / (float) maxWidth, options.outHeight / (float) maxHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.inSampleSize * 2 <= scale) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(path, data, options);
        if (bitmap == null) {
            return null;
        }
        if (degree < 0) {
            degree = data == null ? exifDegree(path) : 0;
        }
        boolean turned = degree % 180 == 90;
        scale = Math.max((turned ? bitmap.getHeight() : bitmap.getWidth()) / (float) maxWidth,
                (turned ? bitmap.getWidth() : bitmap.getHeight()) / (float) maxHeight);
        Matrix matrix = new Matrix();
        if (scale > 1) {
            matrix.postScale(1 / scale, 1 / scale);
        }
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the resized picture of srcPath to destPath as a JPEG (the two may be the same file).
     * Nothing is written when the source can't be read.
     */
    public static void saveResizedImage(String srcPath, String destPath, int maxWidth, int maxHeight, int degree) {
        Bitmap bitmap = getResizedImage(srcPath, null, maxWidth, maxHeight, degree);
        if (bitmap == null) {
            return;
        }
        try {
            CommonUtil.saveBitmap(bitmap, destPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options)
                : BitmapFactory.decodeFile(path, options);
    }

    private static int exifDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
