/*
 * Converts a point between the GCJ-02 and BD-09 coordinate systems in both directions, returning
 * {lat, lng}.
 */
package com.ys.util;

/**
 * Converts between the GCJ-02 (AMap) and BD-09 (Baidu) coordinate systems; results are {lat, lng}.
 */
public class GPSUtil {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * Scales the radius and turns the angle by small sine and cosine terms, then adds a fixed
     * shift.
     */
    public static double[] gcj02_To_Bd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /**
     * Removes the shift first, then subtracts the same kinds of terms computed on the shifted
     * point.
     */
    public static double[] bd09_To_Gcj02(double lat, double lng) {
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
