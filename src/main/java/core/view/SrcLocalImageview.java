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
            // The view keeps the path even if the work below fails, in which case the error is
            // only logged.
            Bitmap bitmap = ImageUtil.getResizedImage(localPath, null, 450, 200, 0);
            this.setImageBitmap(bitmap);
            // The source file is deleted and rewritten with the resized bitmap, so repeated calls
            // shrink the same file again.
            new File(localPath).delete();
            CommonUtil.saveBitmap(bitmap, localPath);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String localPath;

}
