package com.ys.slimming.entity;

import core.po.IdEntity;

import java.util.ArrayList;
import java.util.List;

/***
 * 瘦身攻略 Tips
 *
 */
public class EXPSlimmingTips extends IdEntity{
	/***
	 *标题
	 */
	public String title;
	/***
	 * 类型
	 */
	public String articleType;
	/***
	 * 内容
	 */
	public String content;
	/***
	 * 发布时间
	 */
	public String pubTime;
	/***
	 * 封面
	 */
	public String photo;
	/***
	 * 简介
	 */
	public String short_title;
	/***
	 * 视频地址
	 */
	public String video_url;
	/***
	 * 视频图片ID
	 */
	public String mainPhoto_id;
	/***
	 * 是否推荐
	 */
	public Boolean isRecommend = false;
	/***
	 *赞
	 */
	public Integer support = 0;
	/***
	 * 点击数
	 */
	public Integer hits = 0;
	/***
	 * 图片
	 */
	public List<String> images = new ArrayList<String>();
	/***
	 * 根文件
	 */
	public String className;
	/***
	 * URL地址
	 */
	public String url;
	/***
	 * 排序
	 */
	public int sequence = 0;
	/***
	 * 是否置顶
	 */
	public Boolean isTop = false;
	/***
	 * 布局样式
	 */
	public String layoutType;
	/***
	 * 分享地址
	 */
	public String shareUrl;
	

}
