// Stand-in for the JPush tag/alias operation result (not the real library).
package cn.jpush.android.api;

public class JPushMessage {
}
