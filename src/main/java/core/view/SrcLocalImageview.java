/*
 * Shows a local image file, scaled down by ImageUtil and centre-cropped, and rewrites that file
 * with the scaled bitmap. setLocalPath does the whole job in one call: it stores the path, loads
 * and displays the image, then replaces the file.
 */
package core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import core.util.CommonUtil;
import core.util.ImageUtil;

import java.io.File;

public class SrcLocalImageview extends ImageView {
    public SrcLocalImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SrcLocalImageview(Context context) {
        this(context, null);
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
    }


    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
        try {
            // A null result still goes to setImageBitmap, clearing any earlier image, before the
            // method returns.
            Bitmap bitmap = ImageUtil.getResizedImage(localPath, null, 450, 200, 0);
            this.setImageBitmap(bitmap);
            if (bitmap == null) {
                return;
            }
            // The source file is replaced with the resized bitmap once that has been written out,
            // so repeated calls shrink the same file again.
            File src = new File(localPath);
            // For dir/photo.jpg the copy is written to dir/tmp_photo.jpg.
            File tmp = new File(src.getParentFile(), "tmp_" + src.getName());
            CommonUtil.saveBitmap(bitmap, tmp.getPath());
            // An empty or missing temporary file leaves the source untouched.
            if (tmp.length() > 0) {
                src.delete();
                tmp.renameTo(src);
            } else {
                tmp.delete();
            }

        } catch (Exception e) {
            // Errors are printed and swallowed; localPath stays set even when loading or saving
            // failed.
            e.printStackTrace();
        }
    }

    private String localPath;

}
