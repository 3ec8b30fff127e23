// Stand-in for the xUtils HttpException (not the real library).
package com.lidroid.xutils.ex;

/** An HTTP answer with an error status. */
public class HttpException extends Exception {
    private final int code;
    private final String result;

    public HttpException(int code, String message, String result) {
        super(message);
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    /** The body of the answer, if any. */
    public String getResult() {
        return result;
    }
}
