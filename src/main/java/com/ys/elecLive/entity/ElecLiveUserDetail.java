/*
 * Data holder for one live broadcast's details as seen by the current user: cover, schedule,
 * counts, status, RTMP, HLS and FLV stream URLs, and the user's host and manager roles.
 */
package com.ys.elecLive.entity;

import core.po.IdEntity;

import java.util.Date;

public class ElecLiveUserDetail  extends IdEntity{

	public String title;
	public String liveCover;
	public String remoteCover;
	public Date liveTime;
	public int members = 0;
	public int joinMember = 0;
	public String status;
	public String picwall_url;
	public String streamUrlRTMP;
	public String streamUrlHLS;
	public String streamUrlFlv;
	
	public Boolean needPassword;
	public Boolean host;//是否是当前直播的主持人
	public Boolean manager;//是否当前直播的管理人员
	
	public String orgOrUserName;
	public  Boolean show_picwall;
}
