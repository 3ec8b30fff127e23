/*
 * Holds one store message: its state, ids, title, send time and content.
 */
package com.ys.store.entity;

public class StoreMessageJson {

	public String state;
	public String id;
	public String huiyuan_id;
	public String title;
	public String sendtime;
	public String content;
}
