// Stand-in for the JPush custom message (not the real library).
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;
}
