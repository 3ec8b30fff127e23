package com.ys.user.entity;

/**
 * A message category in the notification centre with its unread count.
 */
public class UserMessageTypeJson {
    public String name;
    public String value;
    public String description;
    public String logoUrl;
    public String unReadMsg;
}
