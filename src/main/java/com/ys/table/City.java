/*
 * Maps the local City table of business district directions, keyed by
 * business_district_direction_id. It offers a query filtered to one county, a delete of all rows
 * and a row-by-row save. Every database error is caught here, so callers see an empty list, false,
 * or a silently skipped row.
 */
package com.ys.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.ex.DbException;
import com.ys.base.CAppContext;

import java.util.ArrayList;
import java.util.List;

@Table(name = "City")
public class City {
    @Column(isId = true, name = "business_district_direction_id")
    public String business_district_direction_id;
   
   
    @Column(name = "business_district_direction_id")
    public String province;
    @Column(name = "county")
    public String county;
    @Column(name = "direction")
    public String direction;
    @Column(name = "city")
    public String city;

    public static List<City> getAllCity() {
        List<City> pros = null;
        try {
            // Only rows whose county column equals this fixed value are returned.
            pros = CAppContext.getInstance().getDb().selector(City.class).where("county", "=", "宜兴市").findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both an exception and a null result from findAll give an empty list.
        return pros == null ? new ArrayList<City>() : pros;
    }

    /**
     * Returns false only when the delete throws. An empty table still gives true.
     */
    public static Boolean deleteAll() {
        try {
            CAppContext.getInstance().getDb().delete(City.class);
        } catch (DbException e1) {
            e1.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Each row is saved by itself, so one failing row is skipped and the rest are still written. A
     * null list throws from the loop.
     */
    public static void save(List<City> citys) {
        for (City city : citys) {
            try {
                CAppContext.getInstance().getDb().saveOrUpdate(city);
            } catch (Exception e) {
            }
        }
    }
}
