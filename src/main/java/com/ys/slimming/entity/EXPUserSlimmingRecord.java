/*
 * Holds one measurement entry for a user: weight as a BigDecimal, with BMI, body girths and the
 * time kept as strings.
 */
package com.ys.slimming.entity;

import core.po.IdEntity;

import java.math.BigDecimal;

public class EXPUserSlimmingRecord extends IdEntity{
	/***
	 * 用户ID
	 */
	public String user_id;
	/***
	 * 当前体重
	 */
	public BigDecimal weight;
	/***
	 * BMI体质指数
	 */
	public String bmi;
	/***
	 * 腰围
	 */
	public String waistline;
	/***
	 * 臀围
	 */
	public String hipline;
	/***
	 * 大腿围
	 */
	public String thigh;
	/***
	 * 上臂围
	 */
	public String brachium;
	/***
	 * 时间
	 */
	public String time_str;
	
	
	
}
