/*
 * Static helpers: a bounded random integer, a minute-based time formatter, and a point-in-polygon
 * test that runs through an AMap map object.
 */
package com.ys.tools;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Polygon;
import com.amap.api.maps2d.model.PolygonOptions;

import java.util.List;
import java.util.Random;

public final class Tool {

    /**
     * 获取0到maxNumber之间的随机整数
     *
     * @param maxNumber
     * @return
     */
    public static int getRandomPosition(int maxNumber) {
        // A new Random is made on every call. nextInt(maxNumber) returns 0 inclusive up to
        // maxNumber exclusive, and it throws IllegalArgumentException when maxNumber is zero or
        // negative.
        Random random = new Random();
        int ret = random.nextInt(maxNumber);
        return ret;
    }

    /**
     * 格式化时间（分钟:余下毫秒的前两位）
     *
     * @param time 毫秒
     * @return
     */
    public static String formatTime(long time) {
        // Example: 125000 gives minute 2, shown as "02", and a remainder of 5000. That remainder
        // is padded to "05000", so the result is "02:05"; the two digits after the colon are whole
        // seconds.
        long minute = time / 60000;
        String minuteStr = minute + "";
        long millis = time % 60000;
        String secondMin = millis + "";
        // Only single-digit minutes get a leading zero; 100 minutes or more print three or more
        // digits.
        String minuteMin = minuteStr.length() < 2 ? "0" + minute : "" + minute;
        if (secondMin.length() == 4) {
            secondMin = "0" + millis;
        } else if (secondMin.length() == 3) {
            secondMin = "00" + millis;
        } else if (secondMin.length() == 2) {
            secondMin = "000" + millis;
        } else if (secondMin.length() == 1) {
            secondMin = "0000" + millis;
        }
        return minuteMin + ":" + secondMin.trim().substring(0, 2);
    }

    /**
     * 判断当前坐标点是否在范围内
     *
     * @param list
     * @param latLng
     * @return
     */
    public static boolean polygonCon(AMap aMap, List<LatLng> list, LatLng latLng) {
        // Adds a hidden polygon to the supplied map, because the containment test is a method of
        // the Polygon the map returns. The polygon is removed right after the check, so nothing is
        // left on the map; aMap must be non-null.
        PolygonOptions polygonOptions = new PolygonOptions();
        for (LatLng latLng1 : list) {
            polygonOptions.add(latLng1);
        }
        polygonOptions.visible(false);
        Polygon polygon = aMap.addPolygon(polygonOptions);
        boolean b = polygon.contains(latLng);
        polygon.remove();
        return b;
    }

}
