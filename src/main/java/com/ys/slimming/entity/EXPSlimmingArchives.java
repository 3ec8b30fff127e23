package com.ys.slimming.entity;

import core.po.IdEntity;

import java.util.ArrayList;
import java.util.List;

/***
 * 用户减肥档案
 *
 */
public class EXPSlimmingArchives extends IdEntity{
	/***
	 * 姓名
	 */
	public String user_name;
	/***
	 * 用户ID
	 */
	public String user_id;
	/***
	 * 生日
	 */
	public String birthday;
	/***
	 * 身高
	 */
	public String stature;
	/***
	 * 当前体重
	 */
	public String weight;
	/***
	 * 目标体重
	 */
	public String goal_weight;
	/***
	 * 机码
	 */
	public String info;
	/***
	 * 采集腹围
	 */
	public String waistline;
	/***
	 * 采集 臀围
	 */
	public String hipline;
	/***
	 * 采集 大腿围
	 */
	public String thigh;
	/***
	 * 采集 上臂围
	 */
	public String brachium;
	/***
	 * 最后更新记录时间
	 */
	public String last_update_time;
	/***
	 * 上次体重
	 */
	public String last_weight;
	/***
	 * 民族
	 */
	public String nation;
	/***
	 * BMI
	 */
	public String bmi;
	/***
	 * BMI描述
	 */
	public String bmi_str;
	/***
	 * 性别
	 */
	public String sex;
	/***
	 * 头像ID
	 */
	public String avatar;
	/***
	 * 体重变化记录
	 */
	public String change_weight;
	/***
	 * 减肥日期
	 */
	public String slimming_date;
	/***
	 * 减肥宣言
	 */
	public String manifesto;
	/***
	 * 日期集合
	 */
	public List<EXPUserSlimmingRecord> slimmingRecords = new ArrayList<EXPUserSlimmingRecord>();
	
	
}
