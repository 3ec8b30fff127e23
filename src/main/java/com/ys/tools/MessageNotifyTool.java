/*
 * Reads and writes user settings in the private SharedPreferences file "message", obtained from
 * the AppContext singleton. It covers a notice switch, the login mobile and password, the user id,
 * three agreement flags and a stored version number. Every setter writes one key and calls
 * commit(), which writes synchronously, so the value is on disk when the setter returns. Getters
 * fall back to fixed defaults for keys that were never written.
 */
package com.ys.tools;

import android.content.Context;

import core.AppContext;

public class MessageNotifyTool {
    public static void changeMessageState(Boolean on) {
        // putBoolean takes a primitive, so a null Boolean argument throws NullPointerException
        // when it is unboxed.
        AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).edit().putBoolean("notice_volice_on", on).commit();
    }

    public static Boolean getMessageState() {
        // The default is true, so the switch reads as on until changeMessageState(false) has been
        // stored.
        return AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).getBoolean("notice_volice_on", true);
    }

    public static String getLoginMobile() {
        // Returns "" rather than null when no mobile has been saved, so callers should test for
        // empty.
        return AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).getString("LoginMobile", "");
    }

    public static String getLoginPwd() {
        return AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).getString("LoginPwd", "");
    }

    public static void setLoginMobile(String LoginMobile) {
        AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).edit().putString("LoginMobile", LoginMobile).commit();
    }

    public static void setLoginPwd(String LoginPwd) {
        AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).edit().putString("LoginPwd", LoginPwd).commit();
    }

    public static void setUid(String uid) {
        // Stored under "uid"; getUid returns "" until this has run.
        AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).edit().putString("uid", uid).commit();
    }

    public static String getUid() {
        return AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).getString("uid", "");
    }

    /**
     * 积分规则
     *
     * @param isTrue
     */
    public static void setShowAgreementIndexProtocol(boolean isTrue) {
        // Writes the flag that getShowAgreementIndexProtocol reads back.
        AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).edit().putBoolean("showAgreementIndexProtocol", isTrue).commit();
    }

    public static boolean getShowAgreementIndexProtocol() {
        // Reads false until the matching setter has stored true; the other two agreement getters
        // use the same default.
        return AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).getBoolean("showAgreementIndexProtocol", false);
    }

    /**
     * 用户协议
     *
     * @param isTrue
     */
    public static void setShowAgreementProtocol(boolean isTrue) {
        AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).edit().putBoolean("showAgreementProtocol", isTrue).commit();
    }

    public static boolean getShowAgreementProtocol() {
        return AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).getBoolean("showAgreementProtocol", false);
    }

    /***
     * 分享佣金规则
     * @param isTrue
     */
    public static void setShowAgreementShareGoods(boolean isTrue) {
        AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).edit().putBoolean("showAgreementShareGoods", isTrue).commit();
    }

    public static boolean getShowAgreementShareGoods() {
        return AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).getBoolean("showAgreementShareGoods", false);
    }

    public static int getAppVersion() {
        // No setter for "VERSION" exists in this class; the method returns 0 when the key is
        // absent from this file.
        return AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).getInt("VERSION", 0);
    }
}
