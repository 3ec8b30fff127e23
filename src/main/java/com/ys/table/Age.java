/*
 * Supplies a fixed list of ages to choose from. getAll returns a new list of 109 entries, ages 1
 * through 109, and each entry uses the number as both its id and its name.
 */
package com.ys.table;

import java.util.ArrayList;
import java.util.List;

public class Age extends EntityBase {
    public Age() {
    }

    public Age(String id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    public static List<Age> getAll() {
        List<Age> years = new ArrayList<Age>();
        for (int i = 1; i < 110; i++)
            years.add(new Age(i + "", i + ""));
        return years;
    }
}
