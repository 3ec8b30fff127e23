/*
 * Data holder for one home-page banner or scrolling text item, with display, link and share
 * fields; hits defaults to 1.
 */
package com.ys.entity;

import core.po.IdEntity;

/**
 * 首页头部广告位&文字轮播
 *
 */
public class TopAdvertJson extends IdEntity {

	public String title;
	public String des;
	public String desColor;
	public String imageUrl;
	public String url;
	public String model_name;
	public String emAppMenuType;
	public String shareUrl;
	public String share_title;
	public String share_content;
	public String model_redirect;
	public int hits = 1;

}
