/*
 * Shared dialog button and prompt texts, kept as mutable static fields.
 */
package com.ys.util;

/**
 * Common dialog texts.
 */
public class Tips {
    public static String ok = "确定";
    public static String cancel = "取消";
    public static String prompt_exit = "确定退出吗？";
}
