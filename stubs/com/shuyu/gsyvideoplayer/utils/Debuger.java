// Stand-in for the GSYVideoPlayer debug logger (not the real library): logs nothing.
package com.shuyu.gsyvideoplayer.utils;

public class Debuger {
    public static void printfLog(String log) {
    }
}
