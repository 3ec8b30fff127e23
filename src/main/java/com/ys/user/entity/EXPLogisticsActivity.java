/*
 * Data holder for a logistics activity: content, photo and photo id, query URL, activity time,
 * shipping and general status text, notes, title, creator details, and an integer sort order.
 */
package com.ys.user.entity;

import core.po.IdEntity;

public class EXPLogisticsActivity extends IdEntity {

    public String content;
    public String photo;
    public String photo_id;
    public String query_url;
    public String activity_time;
    public String shipStatus;
    public String notes;
    public String title;
    public String status;
    public String createUserName;
    public String create_usr_id;
    public int    sequence;

}
