/*
 * Plain data holder for one collected goods entry, with every field kept as a string.
 */
package com.ys.store.entity;

public class CollectGoodsList {
	public String goods_id;
	public String name;
	public String image;
	public String chedou;
	public String goodMoney;
	public String fhchedou;

}
