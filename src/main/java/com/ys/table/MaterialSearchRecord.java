/*
 * Keeps the history of material search terms in its own local table. save stores a term while
 * skipping names already present, getAll lists every stored term, and deleteAll wipes them all.
 */
package com.ys.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.ex.DbException;
import com.ys.base.CAppContext;

import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

@Table(name = "MaterialSearchRecord")
public class MaterialSearchRecord extends EntityBase {
    @Column(name = "check")
    public Boolean check = false;

    public static List<com.ys.table.MaterialSearchRecord> getAll() {
        List<com.ys.table.MaterialSearchRecord> collectionList = null;
        try {
            collectionList = CAppContext.getInstance().getDb().selector(MaterialSearchRecord.class).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (collectionList == null) {
            collectionList = new ArrayList<>();
        }
        return collectionList;

    }

    /**
     * Returns false only when the delete throws a DbException; an empty table still yields true.
     */
    public static Boolean deleteAll() {
        try {
            CAppContext.getInstance().getDb().delete(MaterialSearchRecord.class);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void save(String name) {
        // Null or empty input returns before any database access.
        if (CommonUtil.isNullOrEmpty(name)) {
            return;
        }
        com.ys.table.MaterialSearchRecord record = null;
        try {
            // Looks up by the name column, so repeated searches for the same term add no new row;
            // a lookup failure is logged and treated as no match.
            record = CAppContext.getInstance().getDb().selector(MaterialSearchRecord.class)
                    .where("name", "=", name).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (record == null) {
            record = new MaterialSearchRecord();
            record.setName(name);
            try {
                CAppContext.getInstance().getDb().save(record);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
