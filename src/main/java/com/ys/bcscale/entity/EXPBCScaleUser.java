/*
 * Carries a scale user's profile as plain strings, together with that user's most recent reading
 * in both the string form and the EXPNormInfo form.
 */
package com.ys.bcscale.entity;

import core.po.IdEntity;

/**
 * 称的用户
 */
public class EXPBCScaleUser extends IdEntity{
    public String user_id;
    public String user_name;
    public String user_avatar;
    public String sex;
    public String age;
    public String stature;
    public String goal_weight;
    public String birthday;
    public String weight;
    public EXPBCScaleRecord last_record;
    public EXPBCScaleRecordNew last_record_new;
}
