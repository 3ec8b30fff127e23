/*
 * Stores body-composition scale readings as rows of the EXPBCScaleRecord table through the app's
 * shared database handle, and keeps every measurement as a string that defaults to "0".
 * fromBodyFatData copies a user's identity and one BodyFatData reading into a new record stamped
 * with the current time, saves it and returns it. getLastRecord reads back the row with the latest
 * record_time. Database errors are printed and swallowed, so callers get a record or an empty
 * default, never an exception.
 */
package com.ys.bcscale.entity;

import aicare.net.cn.iweightlibrary.entity.BodyFatData;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.ys.base.CAppContext;

import core.po.IdEntity;

import java.util.Date;

/**
 * 称重记录
 */
@Table(name = "EXPBCScaleRecord")
public class EXPBCScaleRecord extends IdEntity {
    @Column(name = "user_id")
    public String user_id;
    @Column(name = "weight")
    public String weight = "0";//体重
    @Column(name = "user_name")
    public String user_name;
    @Column(name = "record_time")
    public Date record_time;
    @Column(name = "bmi")
    public String bmi = "0";
    @Column(name = "fat_rate")
    public String fat_rate = "0";//计算后的值 体脂率
    @Column(name = "muscle_rate")
    public String muscle_rate = "0";//计算后的值 肌肉含量
    @Column(name = "water_content")
    public String water_content = "0";//计算后的值 体水分率
    @Column(name = "bone_weight")
    public String bone_weight = "0";//计算后的值 骨重
    @Column(name = "metabolic_rate")
    public String metabolic_rate = "0";//计算后的值 代谢率
    @Column(name = "visceral_fat_rate")
    public String visceral_fat_rate = "0";//计算后的值 内脏脂肪等级
    @Column(name = "sbcts_fat_rate")
    public String sbcts_fat_rate = "0";//计算后的值 皮下脂肪
    @Column(name = "protein_fat_rate")
    public String protein_fat_rate = "0";//计算后的值 蛋白质
    @Column(name = "body_age")
    public String body_age = "0";//计算后的值 身体年龄
    @Column(name = "user_avatar")
    public String user_avatar;

    //保存
    public static void save(EXPBCScaleRecord record) {
        try {
            // saveOrUpdate either inserts or updates, depending on the entity id; a failure is
            // only printed, so the caller is not told the row was not written.
            CAppContext.getInstance().getDb().saveOrUpdate(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取最后一次的记录
    public static EXPBCScaleRecord getLastRecord() {
        EXPBCScaleRecord record = null;
        try {
            // The true flag asks for descending record_time, so findFirst yields the newest
            // reading.
            record = CAppContext.getInstance().getDb().
                    selector(EXPBCScaleRecord.class).orderBy("record_time", true).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is null when the table is empty or the query throws; callers then get a blank
        // record with every measurement "0" and a null record_time and user_id, never null.
        return record == null ? new EXPBCScaleRecord() : record;
    }


    public static EXPBCScaleRecord fromBodyFatData(EXPBCScaleUser user, BodyFatData bodyFatData) {
        EXPBCScaleRecord scaleRecord = new EXPBCScaleRecord();
        scaleRecord.record_time = new Date();
        scaleRecord.user_name = user.user_name;
        scaleRecord.user_avatar = user.user_avatar;
        scaleRecord.user_id = user.user_id;
        // Concatenating with "" turns each numeric getter value into its Java text form.
        scaleRecord.bmi = "" + bodyFatData.getBmi();
        scaleRecord.body_age = "" + bodyFatData.getBodyAge();
        scaleRecord.bone_weight = "" + bodyFatData.getBm();
        scaleRecord.fat_rate = "" + bodyFatData.getBfr();
        scaleRecord.metabolic_rate = "" + bodyFatData.getBmr();
        scaleRecord.muscle_rate = "" + bodyFatData.getRom();
        scaleRecord.protein_fat_rate = "" + bodyFatData.getPp();
        scaleRecord.sbcts_fat_rate = "" + bodyFatData.getSfr();
        scaleRecord.visceral_fat_rate = "" + bodyFatData.getUvi();
        scaleRecord.water_content = "" + bodyFatData.getVwc();
        // The raw weight is divided by 10.0, so a raw 653 is stored as "65.3"; the double literal
        // keeps the decimal part.
        scaleRecord.weight = "" + bodyFatData.getWeight() / 10.0;
        // The record is saved before it is returned, but a failed save is not reported, so the
        // returned object may not be in the database.
        save(scaleRecord);
        return scaleRecord;
    }
}
