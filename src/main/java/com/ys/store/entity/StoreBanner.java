/*
 * Holds one banner's picture URL and two link fields.
 */
package com.ys.store.entity;

public class StoreBanner {
	public String pic_url;
	public String link_url;
	public String href_url;;
}
