/*
 * Holds one country's names in several forms, a pinyin start key and its country code, on top of
 * the inherited id.
 */
package com.ys.user.entity;

import core.po.IdEntity;

/**
 * 国家信息
 */
public class EXPCountry extends IdEntity {

	public String name;
    public String en_name;
    public String short_name;
    public String pinyin_name;
	public String pinyin_start;
    public String country_code;
}
