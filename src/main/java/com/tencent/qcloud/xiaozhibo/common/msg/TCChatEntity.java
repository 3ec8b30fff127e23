package com.tencent.qcloud.xiaozhibo.common.msg;

/**
 * One line of the room's chat: who sent it, the text and its type (0 text, 1 join or like,
 * 2 quit, 4 notice).
 */
public class TCChatEntity {
    private String userId;
    private String senderName;
    private String content;
    private int type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
