package com.ys.user.entity;

/**
 * One message in the user's message list.
 */
public class UserMessageJson {
    public String id;
    public String title;
    public String description;
    public String addTime;
    public String linkUrl;
}
