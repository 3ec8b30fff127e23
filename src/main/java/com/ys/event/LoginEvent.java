/*
 * Immutable event carrying a login outcome code and a message, both set once in the constructor.
 */
package com.ys.event;

public class LoginEvent {

    private String mMsg;
    private int code;   //0-取消登录 1-登录成功

    public LoginEvent(int code, String mMsg) {
        this.code = code;
        this.mMsg = mMsg;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getCode() {
        return code;
    }
}
