package com.ys.entity;

/**
 * The "data" of a push message. pushType 0 opens the home screen, 1 opens linkUrl in a web view.
 */
public class PushMessageJson {
    public String title;
    public String description;
    public int pushType;
    public String linkUrl;
}
