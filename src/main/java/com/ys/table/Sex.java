/*
 * Supplies a fixed two-entry list with ids "0" and "1"; getAll builds it in memory on each call
 * and never touches the database.
 */
package com.ys.table;

import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

@Table(name = "Sex")
public class Sex extends EntityBase {

    public Sex() {
    }

    public Sex(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static List<Sex> getAll() {
        List<Sex> sexList = new ArrayList<>();
        sexList.add(new Sex("0", "男"));
        sexList.add(new Sex("1", "女"));
        return sexList;
    }
}
