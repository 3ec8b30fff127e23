package com.ys.material.entity;

import java.util.List;

/**
 * One of a user's materials with its files, grouped under its publish year (yearStr) and day (mdStr).
 */
public class EXPMaterialAccessoryGroup {
    public String material_id;
    public String title;
    public String pub_time;
    public String yearStr;
    public String mdStr;
    public List<EXPMaterialAccessory> accessorys;
}
