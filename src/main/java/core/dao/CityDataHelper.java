/*
 * Looks up city and zone names in the "china_Province_city_zone" database supplied by
 * AssetsDatabaseManager. getAllArea depends on getCitySort. The city name is first matched with
 * LIKE in T_City to get its CitySort value, which is then used as CityID to select zones from
 * T_Zone. Every query, and the reading and closing of its cursor, happens while holding DBLock.
 */
package core.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import core.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class CityDataHelper {
    /**
     * Shared by all three methods. It has package access, so other classes in core.dao can
     * synchronize on it too.
     */
    static final Object DBLock = new Object();

    /**
     * 获取所有城市
     *
     * @return
     */
    public static List<String> getAllCity() {
        // An empty table yields an empty list. The query passes no ordering, so the result follows
        // whatever row order SQLite returns.
        List<String> result = new ArrayList<String>();
        SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("china_Province_city_zone");
        String[] columns = {"CityName"};
        synchronized (DBLock) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("T_City");
            Cursor cursor = builder.query(db, columns, null, null, null, null, null);

            while (cursor.moveToNext()) {
                // The column index is looked up on each row, and "CityName" is the only column
                // requested.
                result.add(cursor.getString(cursor.getColumnIndex("CityName")));
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 获取当前城市所有地区
     *
     * @param cityName
     * @return
     */

    public static List<String> getAllArea(String cityName) {
        // A null name becomes "", which getCitySort wraps as "%%", matching every city, so the
        // first city's zones are returned.
        if (cityName == null) {
            cityName = "";
        }
        List<String> result = new ArrayList<String>();
        String cityId = getCitySort(cityName);
        MyLogger.d("getAllArea", cityId);
        // getCitySort returns "" when no city matched, and then no T_Zone query runs.
        if (cityId.equals("")) {
            return result;
        }
        SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("china_Province_city_zone");

        String[] columns = {"ZoneName"};
        // The id is bound as a parameter rather than written into the selection string.
        String[] selectionArgs = {cityId};

        synchronized (DBLock) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("T_Zone");
            // The CitySort value from T_City is compared against T_Zone's CityID column.
            Cursor cursor = builder.query(db, columns, "CityID=?", selectionArgs, null, null, null);

            while (cursor.moveToNext()) {
                result.add(cursor.getString(cursor.getColumnIndex("ZoneName")));
            }
            cursor.close();
        }
        return result;
    }

    public static String getCitySort(String cityName) {
        String result = "";
        if (cityName == null) {
            cityName = "";
        }

        MyLogger.d("getCitySort", cityName);
        SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("china_Province_city_zone");
        String[] columns = {"CityName", "CitySort"};
        // The name is wrapped in % for a substring match, so "an" matches any CityName that
        // contains "an".
        String[] selectionArgs = {"%" + cityName + "%"};
        synchronized (DBLock) {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("T_City");
            Cursor cursor = builder.query(db, columns, "CityName like ?", selectionArgs, null, null, null);
            MyLogger.d(" getCitySort cursorCount", cursor.getCount() + "");
            // Only the first matching row is used when several cities match. With no match, result
            // stays "".
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("CitySort"));
                MyLogger.d(" getCitySort", result + ";" + cursor.getColumnIndex("CitySort"));
            }
            cursor.close();
        }
        return result;

    }
}
