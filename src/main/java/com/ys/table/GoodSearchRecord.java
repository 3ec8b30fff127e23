/*
 * Stores distinct goods search terms in a local table. save adds a term only when no row already
 * has that name, getAll returns every stored term, and deleteAll clears the table and reports
 * whether that worked.
 */
package com.ys.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.ex.DbException;
import com.ys.base.CAppContext;

import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

@Table(name = "GoodSearchRecord")
public class GoodSearchRecord extends EntityBase {
    /**
     * Defaults to false for each new record; nothing in this class reads or sets it.
     */
    @Column(name = "check")
    public Boolean check = false;

    public static List<GoodSearchRecord> getAll() {
        List<GoodSearchRecord> collectionList = null;
        try {
            collectionList = CAppContext.getInstance().getDb().selector(GoodSearchRecord.class).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both a null result and a failed query yield an empty list, so callers never get null.
        if (collectionList == null) {
            collectionList = new ArrayList<>();
        }
        return collectionList;

    }

    public static Boolean deleteAll() {
        try {
            CAppContext.getInstance().getDb().delete(GoodSearchRecord.class);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void save(String name) {
        if (CommonUtil.isNullOrEmpty(name)) {
            return;
        }
        GoodSearchRecord record = null;
        try {
            record = CAppContext.getInstance().getDb().selector(GoodSearchRecord.class)
                    .where("name", "=", name).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A match means the term is already stored and nothing is written; if the lookup threw,
        // record is still null and an insert is attempted.
        if (record == null) {
            record = new GoodSearchRecord();
            record.setName(name);
            try {
                CAppContext.getInstance().getDb().save(record);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
