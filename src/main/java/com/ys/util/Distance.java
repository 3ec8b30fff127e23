/*
 * Computes great-circle distance between two longitude/latitude points using the haversine formula
 * and an Earth radius in metres, then truncates the result to whole kilometres.
 */
package com.ys.util;

public class Distance {
    private static final double EARTH_RADIUS = 6378137;

    /**
     * Manual check that prints the distance for two sample points and for identical points, which
     * gives 0.
     */
    public static void main(String[] args) {
        double lng1 = 108.90;
        double lat1 = 34.10;
        double lng2 = 115.464806;
        double lat2 = 38.873891;
        System.out.println("经纬度结果:" + getDistance(lng1, lat1, lng2, lat2));
        System.out.println("经纬度结果:" + getDistance(0, 0, 0, 0));
    }

    /**
     * 通过经纬度获取距离(单位：千米，取整)
     */
    public static double getDistance(double lng1, double lat1, double lng2,
                                     double lat2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine central angle in radians, from the latitude and longitude differences.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Math.round returns a long and 10000 is an int, so this division is integer division and
        // keeps whole metres only. For example, 2500.7 becomes 25007000 / 10000 = 2500.
        s = Math.round(s * 10000) / 10000;//距离数值
        // Casting to long before dividing by 1000 truncates to whole kilometres, so 2500 m gives
        // 2.0 and 999 m gives 0.0.
        s = (long) s / 1000;
        return s;
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }


}
