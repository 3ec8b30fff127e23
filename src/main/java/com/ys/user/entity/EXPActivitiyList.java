package com.ys.user.entity;

import core.po.IdEntity;

/**
 * 活动实体
 *
 */
public class EXPActivitiyList extends IdEntity {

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
    /** 小组ID */
    public String store_id;
}
