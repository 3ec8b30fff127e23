package com.ys.entity;

import java.io.Serializable;

/**
 * One name/value line of a points-card result.
 */
public class EXPIntegralCardGetLogItem implements Serializable {
    public String name;
    public String value;
}
