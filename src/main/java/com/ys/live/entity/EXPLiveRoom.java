package com.ys.live.entity;

import core.po.IdEntity;

/**
 * Live room entry shown in the home list. Its inherited id is what LiveIndexListFragment sends,
 * with an optional password, to fetch room details.
 */
public class EXPLiveRoom extends IdEntity {

	/**
	 * ID
	 */
	public String user_id;


	/**
	 * 标题
	 */
	public String title;

	/**
	 * 封面
	 */
	public String live_image;

	/**
	 * 再播放地址
	 */
	public String play_url;

	/**
	 * 房间聊天群组id
	 */
	public String group_id;

	/**
	 * 直播房间状态
	 */
	public String room_status;

	/**
	 * 开始时间
	 */
	public String begin_time;

	/**
	 * 结束时间
	 */
	public String end_time;

	/**
	 * 房间限制
	 */
	public int live_in;


	/**
	 * 观看数量
	 */
	public int watch_number=0;

	/**
	 * 最多观看数量
	 */
	public int max_watch_number=0;

	/**
	 * 点赞数量
	 */
	public int like_count=0;


	/**
	 * 主播头像
	 */
	public String user_avatar;


	/**
	 * 主播名称
	 */
	public String user_name;

	/**
	 * 直播标题
	 */
	public String room_title;


	/**
	 * 背景图片
	 */
	public String back_img;


	/**
	 * 推流地址
	 */
	public String push_url;


	/**
	 * 是否有抽奖
	 */
	public Boolean act_visable=true;


	/**
	 * 抽奖标题
	 */
	public String act_title="限时抽奖";


}
