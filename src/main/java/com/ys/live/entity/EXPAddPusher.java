/*
 * Holds a push URL and its CDN-accelerated URL for an extra stream.
 */
package com.ys.live.entity;

/**
 * 额外添加的推流
 */
public class EXPAddPusher {

	public String pushURL;


	/**
	 * CND加速URL
	 */
	public String accelerateURL;


}
