/*
 * Holds a store application: the owner, address and coordinates, region ids with their names,
 * identity and license images, and the review status, notice and reason, plus a list of
 * qualification entries. getStatusStr turns a review status code into colored text for display.
 */
package com.ys.store.entity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import core.AppContext;
import core.po.IdEntity;

import java.util.ArrayList;
import java.util.List;

public class EXPApplyStore extends IdEntity {

    /**
     * Starts at 0, which getStatusStr labels as under review once it is passed as the string "0".
     */
    public int review_status = 0;
    public String ower;
    public String address;
    public String latitude;
    public String longitude;
    public String telephone;
    public Long province;
    public String provinceName;
    public Long city;
    public String cityName;
    public Long district;
    public String districtName;
    public String ower_card;

    //营业执照
    public String auth_code;
    //身份证
    public String identity_front_id;
    public String identity_front;
    public String identity_back_id;
    public String identity_back;
    public String review_notify;
    public String reason;

    //营业资质
    public List<EXPStoreQuality> qualities = new ArrayList<EXPStoreQuality>();


    /**
     * Maps "0", "10" and "11" to the labels under review, approved and rejected, each with a
     * color; any other code gives an empty label in the default color. A null status throws
     * NullPointerException from the switch on String.
     */
    public static CharSequence getStatusStr(String status) {
        String statusStr = "";
        AppContext.getInstance().getResources();
        int color = Color.parseColor("#f38230");
        switch (status) {
            case "0":
                statusStr = "审核中";
                color = Color.parseColor("#EA9653");
                break;
            case "10":
                statusStr = "审核通过";
                color = Color.parseColor("#EA9653");
                break;
            case "11":
                statusStr = "审核不通过";
                color = Color.parseColor("#EA9653");
                break;
        }

        SpannableStringBuilder style = new SpannableStringBuilder(statusStr);
        // The span covers the whole label, so for an unknown code it covers zero characters.
        style.setSpan(new ForegroundColorSpan(color), 0, statusStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }
}
