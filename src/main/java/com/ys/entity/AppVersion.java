/*
 * Plain data holder for app version details, including whether the update is forced.
 */
package com.ys.entity;

public class AppVersion {

	public String msg;
	public Boolean force_update;
	public int version_code;
	public String version_name;
	public String download_url;
}
