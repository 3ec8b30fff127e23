/*
 * Data holder for one post in a live broadcast's manager feed, with its text, author, time,
 * attached photos and videos, and whether it may be deleted.
 */
package com.ys.elecLive.entity;

import com.ys.entity.ExportAccessory;

import core.po.IdEntity;
import core.util.CommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ElecLiveMgrInfoList extends IdEntity{

	public String id;
	
	public String info_type;
	
	public String eleclive_id;
	
	public String manager_id;
	
	public String managerUserName;
	
	public String managerFaceUrl;
	
	public String content;
	
	public Date addTime;
	
	public List<ExportAccessory> photos = new ArrayList<ExportAccessory>();
	
	public List<EXPVideoList> videoList = new ArrayList<EXPVideoList>();
	
	public Boolean canDelete;

	/**
	 * Builds photo URLs in the same order as photos, using highthumbnail and falling back to
	 * thumbnail when it is null or empty. A null photos list gives an empty result.
	 */
	public List<String> getFormatePhotos() {
		List<String> photoList = new ArrayList<String>();;
		if(this.photos!=null){
			for(ExportAccessory accessory:this.photos){
				if(!CommonUtil.isNullOrEmpty(accessory.highthumbnail)){
					photoList.add(accessory.highthumbnail);
				}else{
					photoList.add(accessory.thumbnail);
				}
			}
		}
		return photoList;
	}

}
