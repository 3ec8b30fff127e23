package com.ys.material.entity;

import java.util.Date;

/**
 * One material (picture post) in a list: author, cover, title, likes and publish time.
 */
public class EXPMaterialList {
    public String id;
    public Date addTime;
    public String title;
    public String cover;
    public int suport;
    public String user_id;
    public String user_name;
    public String avatar;
    public String user_material_tag_icon;
}
