/*
 * Serializable goods listing with the same string fields as GoodsList, minus is_discount, is_sku
 * and goodName, plus distance, list and merchant_name. Every value, numbers included, is kept as a
 * String.
 */
package com.ys.store.entity;

import java.io.Serializable;

public class TopGoodsList implements Serializable{
	public String goods_id;
	public String cat_id;
	public String title;
	public String img;
	public String mob_img;
	public String price;
	public String old_price;
	public String description;
	public String is_show;
	public String is_delete;
	public String is_top;
	public String sort;
	public String createtime;
	public String clicknum;
	public String available_point;
	public String sales_volume;
	public String merchant_type_id;
	public String brand_id;
	public String distance;
	public String list;
	public String merchant_id;
	public String merchant_type_id2;
	public String mob_content;
	public String inventory;
	public String merchant_name;
	
	
}
