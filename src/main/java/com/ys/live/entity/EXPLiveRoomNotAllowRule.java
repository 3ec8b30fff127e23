package com.ys.live.entity;

import core.po.IdEntity;

/**
 * 直播禁止规则
 */
public class EXPLiveRoomNotAllowRule extends IdEntity
{


	/**
	 * 规则名称
	 */
	public String rule_name;

	/**
	 * 选中
	 */
	public Boolean selected = false;

}
