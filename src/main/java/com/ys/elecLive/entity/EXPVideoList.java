/*
 * Serializable holder for a video's cover image URL and video URL.
 */
package com.ys.elecLive.entity;

import java.io.Serializable;

public class EXPVideoList  implements Serializable{

	public String cover_url;
	
	public String video_url;

}
