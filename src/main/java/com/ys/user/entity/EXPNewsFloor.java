/*
 * Serializable group of news items under one class id, name and tag; EXPNewsIndex holds a list of
 * these floors.
 */
package com.ys.user.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EXPNewsFloor implements Serializable {

    public String classId;
    public String className;
    public String classTag;

    public List<EXPNews> news = new ArrayList<>();

}
