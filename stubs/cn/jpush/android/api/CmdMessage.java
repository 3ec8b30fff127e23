// Stand-in for the JPush command result (not the real library).
package cn.jpush.android.api;

public class CmdMessage {
}
