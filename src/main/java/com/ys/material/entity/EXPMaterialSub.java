package com.ys.material.entity;

import java.util.Date;

/**
 * A material topic (sub list) with its cover.
 */
public class EXPMaterialSub {
    public String id;
    public Date addTime;
    public String title;
    public String cover;
}
