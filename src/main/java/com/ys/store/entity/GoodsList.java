/*
 * Holds one goods listing as received. Every field is a String, including prices, counts and flags
 * such as is_show and is_delete, so callers must parse them or compare them as text.
 */
package com.ys.store.entity;

public class GoodsList {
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
    public String is_discount;
    public String sort;
    public String createtime;
    public String clicknum;
    public String available_point;
    public String sales_volume;
    public String merchant_type_id;
    public String brand_id;
    public String is_sku;
    public String goodName;
    public String merchant_id;
    public String merchant_type_id2;
    public String mob_content;
    public String inventory;
    ;

}
