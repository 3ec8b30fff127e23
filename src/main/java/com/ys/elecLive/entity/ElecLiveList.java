/*
 * Plain data holder for one live broadcast row in a list: identity, title, cover images, schedule,
 * member counts, status and creator details.
 */
package com.ys.elecLive.entity;

import java.util.Date;

public class ElecLiveList{

	public String id;
	public String title;
	public String liveCover;
	public String remoteCover;//文件系统的地址
	public Date liveTime;
	public int members = 0;
	public int joinMember = 0;
	public String picwall_url;
	public String status;
	public Date addTime;
	public Boolean needPassword;
	public String orgOrUserName;
	public String createUserName;
	public String createUserFaceUrl;
	public String createUserId;
}
