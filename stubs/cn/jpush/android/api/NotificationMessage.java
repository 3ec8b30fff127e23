// Stand-in for the JPush notification message (not the real library).
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
