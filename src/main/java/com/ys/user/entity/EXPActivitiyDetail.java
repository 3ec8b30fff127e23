/*
 * Holds the detail view of one activity. Beside the listing fields it carries sign-in, application
 * and evaluation flags, whether applying is allowed, the sign-in location as an
 * EXPActivitySignAddressList, links to evaluation, review and lottery pages, the points for
 * evaluating and sharing text. All Boolean flags except isTop have no initial value, so they stay
 * null until assigned.
 */
package com.ys.user.entity;

import core.po.IdEntity;

/**
 * 活动实体
 *
 */
public class EXPActivitiyDetail extends IdEntity {
    /**
     * Address of the activity's QR code image, kept apart from mainPhoto.
     */
    public String qrcode_image;
    /** 活动标题 */
    public String title;
    /** 主图片 */
    public String mainPhoto;
    /** 状态 */
    public String status;
    /** 举办时间 */
    public String activityTime;
    /** 报名截至 */
    public String deadline;
    /** 活动地点 */
    public String notes;
    /** 内容 */
    public String content;
    /** 参与人数 */
    public int joinMember = 0;
    /** 点赞数量 */
    public Integer hits = 0;
    /** 小组ID */
    public String store_id;
    /** 小组名称 */
    public String storeName;
    /**
     * 是否置顶
     */
    public Boolean isTop = false;
    /** 是否签到 */
    public Boolean is_sign;
    /** 是否报名*/
    public Boolean is_apply;
    /**
     * 活动类型(代号)
     */
    public String activity_type;
    /**
     * 活跃类别(一般、文化、红色文化)
     */
    public String activity_cat;
    public String qstnaire_id;
    /**
     * 是否可以报名
     */

    public Boolean can_apply;
    /**
     * 如果是发起者或者志愿者，显示该标记，报名处为报到，未报到显示请签到和请志愿者；签到后显示已报到，只能报到本账户
     */
    public Boolean isActivityUser;
    /**
     * 签到位置
     */
    public EXPActivitySignAddressList signAddress;
    /**
     *是否已经参与活动评价
     */
    public Boolean evaluated;
    /**
     * Three separate page addresses for evaluation, review and lottery; evaluated above tells
     * whether the evaluation has been done.
     */
    public String evaluationInfoUrl;
    public String reviewInfoUrl;
    public String lotteryInfoUrl;
    /**
     * 评价赠送积分
     */
    public int evaludate_integral = 0;
    /**
     * Text paired with evaludate_integral, the points given for evaluating, which starts at 0.
     */
    public String evaludate_tips;
    /**
     * Id of the image whose address is held in mainPhoto.
     */
    public String mainPhoto_id;


    /**
     * share_title, share_content and shareUrl make up the sharing data, while detailUrl is a
     * separate detail address.
     */
    public String share_title;
    public String share_content;
    public String shareUrl;
    public String detailUrl;


}
