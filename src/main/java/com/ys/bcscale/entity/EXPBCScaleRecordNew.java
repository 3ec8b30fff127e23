/*
 * Holds one reading with the same column names as EXPBCScaleRecord, but each measurement is an
 * EXPNormInfo that carries its name, normal range, value, unit and description rather than a bare
 * string. It has no @Table annotation and no save or load methods.
 */
package com.ys.bcscale.entity;

import com.lidroid.xutils.db.annotation.Column;

import core.po.IdEntity;

import java.util.Date;

public class EXPBCScaleRecordNew extends IdEntity{
    @Column(name = "user_id")
    public String user_id;
    @Column(name = "user_name")
    public String user_name;
    @Column(name = "record_time")
    public Date record_time;
    @Column(name = "user_avatar")
    public String user_avatar;

    /**
     * Unlike EXPBCScaleRecord, the measurement fields have no default, so each one stays null
     * until it is assigned.
     */
    @Column(name = "weight")
    public EXPNormInfo weight;
    @Column(name = "bmi")
    public EXPNormInfo bmi;
    @Column(name = "fat_rate")
    public EXPNormInfo fat_rate;
    @Column(name = "muscle_rate")
    public EXPNormInfo muscle_rate;
    @Column(name = "water_content")
    public EXPNormInfo water_content;
    @Column(name = "bone_weight")
    public EXPNormInfo bone_weight;
    @Column(name = "metabolic_rate")
    public EXPNormInfo metabolic_rate;
    @Column(name = "visceral_fat_rate")
    public EXPNormInfo visceral_fat_rate;
    @Column(name = "sbcts_fat_rate")
    public EXPNormInfo sbcts_fat_rate;
    @Column(name = "protein_fat_rate")
    public EXPNormInfo protein_fat_rate;
    @Column(name = "body_age")
    public EXPNormInfo body_age;
}
