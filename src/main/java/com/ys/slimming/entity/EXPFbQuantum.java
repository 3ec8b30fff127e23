/*
 * Holds one timed entry for a user, linked to a diary entry through slimming_diary_id.
 */
package com.ys.slimming.entity;

import core.po.IdEntity;

public class EXPFbQuantum extends IdEntity {
	/***
	 * 用户ID
	 */
	public String user_id;
	/***
	 * 开始时间
	 */
	public String time_begin;
	/***
	 * 结束时间
	 */
	public String time_end;
	/***
	 * 日记ID
	 */
	public String slimming_diary_id;

}
