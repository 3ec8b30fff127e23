package com.ys.table;

import com.lidroid.xutils.db.annotation.Column;

import java.io.Serializable;

/**
 * Base of the local tables and pick lists: an id and a name.
 */
public class EntityBase implements Serializable {
    @Column(name = "id", isId = true)
    public String id;
    @Column(name = "name")
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
