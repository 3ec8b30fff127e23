package com.ys.entity;

/**
 * One cell of a menu grid: title, icon, badge count and whether it needs login or is enabled.
 */
public class GridMenu {
    private String title;
    private int resId;
    private int messageCount;
    private Boolean needLogin = false;
    private Boolean enable = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setNeedLogin(Boolean needLogin) {
        this.needLogin = needLogin;
    }

    public boolean getEnable() {
        return enable == null || enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
