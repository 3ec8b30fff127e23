/*
 * Data holder for a voting activity list entry with text details, cover image, total vote count,
 * and start time, deadline and status as text.
 */
package com.ys.user.entity;

import core.po.IdEntity;

public class EXPVoteActivityList extends IdEntity {

    public String title;
    public String content;
    public String coverImg;
    public String notes;
    public int total_votes;
    public String start_time;
    public String deadline;
    public String status;

}
