/*
 * Serializable news index combining a top news list with per-class floors, both starting as empty
 * lists rather than null.
 */
package com.ys.user.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EXPNewsIndex implements Serializable {

    public List<EXPNews> topNews = new ArrayList<>();
    public List<EXPNewsFloor> floors = new ArrayList<>();

}
