/*
 * Data holder for a coupon shown to a user, with face value, name, use range, time span,
 * threshold, status and display strings all as text.
 */
package com.ys.user.entity;

import core.po.IdEntity;

public class EXPUserCoupon extends IdEntity {

    public String face_val;

    public String coupon_name;
    public String use_range;
    public String begin_time;
    public String end_time;
    public String coupon_door;
    public String status;
    public String logo;

    public String unit_str;
    public String use_str;

    /**
     * use_status defaults to 1 on a new instance.
     */
    public int use_status = 1;

}
