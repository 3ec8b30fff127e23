package com.ys.material.entity;

import java.util.Date;
import java.util.List;

/**
 * A material from a followed author, with its files.
 */
public class EXPAttentionMaterialList {
    public String id;
    public Date addTime;
    public String title;
    public int suport;
    public String user_name;
    public String avatar;
    public String user_material_tag_icon;
    public List<EXPMaterialAccessory> files;
}
