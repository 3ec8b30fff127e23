/*
 * Data holder for a questionnaire summary with begin and end dates as text, name, cover image,
 * status and counts.
 */
package com.ys.user.entity;

import core.po.IdEntity;

public class EXPQstNaire extends IdEntity {

    public String beginDate;
    public String name;
    /**
     * 结束日期
     */
    public String endDate;
    public String coverImg;
    public String status;
    /**
     * All counts start at zero; the first two are boxed Integers, the submitting-user count a
     * primitive int.
     */
    public Integer participantNumber = 0;
    public Integer questionCount = 0;

    public int subbmitUserCount = 0;

}
