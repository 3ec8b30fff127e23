/*
 * One person in an EXPEnterpriseCultureClass: name, title, photo address and url, which the file
 * documents as the introduction.
 */
package com.ys.user.entity;

import core.po.IdEntity;

public class EXPFounder extends IdEntity {

    /**
     * 人物姓名
     */
    public String name;
    /**
     * 人物头衔
     */
    public String title;
    /**
     * 人物头像
     */
    public String photoUrl;
    /**
     * 人物介绍
     */
    public String url;
}
