package com.ys.live.entity;

import core.po.IdEntity;

/**
 * 直播礼物
 */
public class EXPLiveRoomGift extends IdEntity
{


	/**
	 * 礼物名称
	 */
	public String gift_name;

	/**
	 * 礼物英文名称
	 */
	public String gift_enname;


	/**
	 * 图片
	 */
	public String icon;

	/**
	 * 爱网币
	 */
	public int gift_integral;

	/**
	 * 选中
	 */
	public Boolean selected = false;

	/**
	 * 图片名称
	 */
	public String file_url;
}
