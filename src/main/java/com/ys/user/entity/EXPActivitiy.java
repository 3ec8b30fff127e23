/*
 * Holds one activity as public fields with no behaviour of its own: title, type, main photo,
 * status, times, location text in notes, content, join, like and hit counts and a pin-to-top flag,
 * on top of the inherited id.
 */
package com.ys.user.entity;

import core.po.IdEntity;

/**
 * 活动实体
 *
 */
public class EXPActivitiy extends IdEntity {

    /** 活动标题 */
    public String title;
    public int type = 0;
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
    public Integer support = 0;
    /** 点击数 */
    public Integer hits = 0;
    /** 是否置顶 */
    public Boolean isTop = false;

    /**
     * store_id and storeName are the group id and group name, as EXPActivitiyDetail documents
     * them, and activity_type is the activity type code.
     */
    public String store_id;
    public String storeName;
    public String activity_type;
}
