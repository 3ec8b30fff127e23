/*
 * Records general search terms locally, skipping names already stored, and offers the full list
 * and a clear-all for the search history.
 */
package com.ys.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.ex.DbException;
import com.ys.base.CAppContext;

import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

@Table(name = "SearchRecord")
public class SearchRecord extends EntityBase {
    @Column(name = "check")
    public Boolean check = false;

    /**
     * Returns a new empty list rather than null when nothing is found or the query fails.
     */
    public static List<SearchRecord> getAll() {
        List<SearchRecord> collectionList = null;
        try {
            collectionList = CAppContext.getInstance().getDb().selector(SearchRecord.class).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (collectionList == null) {
            collectionList = new ArrayList<>();
        }
        return collectionList;

    }

    /**
     * The Boolean result is true after a successful delete and false when a DbException is caught.
     */
    public static Boolean deleteAll() {
        try {
            CAppContext.getInstance().getDb().delete(SearchRecord.class);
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
        SearchRecord record = null;
        try {
            record = CAppContext.getInstance().getDb().selector(SearchRecord.class)
                    .where("name", "=", name).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a missing record triggers an insert with the given name; an existing row is left
        // untouched, so its other fields keep their values.
        if (record == null) {
            record = new SearchRecord();
            record.setName(name);
            try {
                CAppContext.getInstance().getDb().save(record);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
