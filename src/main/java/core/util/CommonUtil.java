package core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import core.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Null-safe conversions, sizes, toasts and small file helpers used all over the app.
 */
public class CommonUtil {

    /**
     * True for null, for text made only of spaces, and for a TextView (EditText) showing such text.
     */
    public static boolean isNullOrEmpty(Object object) {
        if (object instanceof TextView) {
            object = ((TextView) object).getText();
        }
        return object == null || object.toString().trim().length() == 0;
    }

    public static String null2String(Object object) {
        return object == null ? "" : object.toString();
    }

    public static boolean null2Boolean(Object object) {
        return object != null && "true".equalsIgnoreCase(object.toString().trim());
    }

    public static int null2Int(Object object) {
        return (int) null2Double(object);
    }

    public static float null2Float(Object object) {
        return (float) null2Double(object);
    }

    /**
     * Numbers as they are, text parsed; 0 for null or text that is no number.
     */
    public static double null2Double(Object object) {
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }
        try {
            return Double.parseDouble(object.toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static BigDecimal null2Decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public static String ObjectToString(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * The object's non-null properties as form parameters; dates as yyyy-MM-dd HH:mm:ss.
     */
    public static Map<String, String> objectToMap(Object object) {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject json = JSON.parseObject(JSON.toJSONStringWithDateFormat(object, "yyyy-MM-dd HH:mm:ss"));
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            if (entry.getValue() != null) {
                map.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return map;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static double px2dip(Activity context, int pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().density;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isInstallSoft(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The last part of path from the last separator on, separator included: "/a/b.jpg" gives "/b.jpg".
     */
    public static String getPathName(String path, String separator) {
        return path.substring(Math.max(path.lastIndexOf(separator), 0));
    }

    /**
     * Saves the bitmap as a JPEG in the cache folder; returns its path, or "" when it can't be saved.
     */
    public static String saveBitmap(Bitmap bitmap) {
        String path = AppContext.getCacheDirPath() + File.separator + System.currentTimeMillis() + ".jpg";
        try {
            saveBitmap(bitmap, path);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
