/*
 * Holds one day's diary for a user: meals, water intake, toilet time, weight, weather, a mood star
 * rating that defaults to 0, and experience notes. It also carries a list of EXPFbQuantum entries
 * that starts empty, never null.
 */
package com.ys.slimming.entity;

import core.po.IdEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EXPSlimmingDiary extends IdEntity{
	/***
	 * 用户ID
	 */
	public String user_id;
	/***
	 * 日记时间
	 */
	public Date diary_time;
	/***
	 * 早餐
	 */
	public String breakfast;
	/***
	 * 午餐
	 */
	public String lunch;
	/***
	 * 晚餐
	 */
	public String dinner;
	/***
	 * 喝水量
	 */
	public int drink_volume;
	/***
	 * 上厕所时间
	 */
	public String toilet_time;
	/***
	 * 体重
	 */
	public String weight;
	/***
	 * 天气
	 */
	public String weather;
	/***
	 * 心情 打星
	 */
	public int mood_star = 0;
	/***
	 * 运动量
	 */
	public List<EXPFbQuantum> fbQuantums = new ArrayList<EXPFbQuantum>();
	/***
	 * 体验
	 */
	public String experience;
	
}
