/*
 * Serializable record of a user's name, id, avatar, sex and follow flag.
 */
package com.ys.material.entity;

import java.io.Serializable;

public class EXPMaterialAttUser implements Serializable {
    public String user_name;
    public String user_id;
    public String avatar;
    public String sex;
    public Boolean attentioned = true;//是否关注
}
