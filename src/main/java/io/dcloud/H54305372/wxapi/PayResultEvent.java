package io.dcloud.H54305372.wxapi;

/**
 * Posted on EventBus when a payment ends. Code 0 is paid (or waiting for confirmation); any other
 * code is not paid. The message is shown to the user.
 */
public class PayResultEvent {
    private int code;
    private String message;

    public PayResultEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
