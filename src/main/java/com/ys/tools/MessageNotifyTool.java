package com.ys.tools;

import core.AppContext;

public class MessageNotifyTool {
    public static void changeMessageState(Boolean on) {
        AppContext.getInstance().getSharedPreferences("message", 0).edit().putBoolean("notice_volice_on", on).commit();
    }

    public static Boolean getMessageState() {
        return AppContext.getInstance().getSharedPreferences("message", 0).getBoolean("notice_volice_on", true);
    }

    public static String getLoginMobile() {
        return AppContext.getInstance().getSharedPreferences("message", 0).getString("LoginMobile", "");
    }

    public static String getLoginPwd() {
        return AppContext.getInstance().getSharedPreferences("message", 0).getString("LoginPwd", "");
    }

    public static void setLoginMobile(String LoginMobile) {
        AppContext.getInstance().getSharedPreferences("message", 0).edit().putString("LoginMobile", LoginMobile).commit();
    }

    public static void setLoginPwd(String LoginPwd) {
        AppContext.getInstance().getSharedPreferences("message", 0).edit().putString("LoginPwd", LoginPwd).commit();
    }

    public static void setUid(String uid) {
        AppContext.getInstance().getSharedPreferences("message", 0).edit().putString("uid", uid).commit();
    }

    public static String getUid() {
        return AppContext.getInstance().getSharedPreferences("message", 0).getString("uid", "");
    }

    /**
     * 积分规则
     *
     * @param isTrue
     */
    public static void setShowAgreementIndexProtocol(boolean isTrue) {
        AppContext.getInstance().getSharedPreferences("message", 0).edit().putBoolean("showAgreementIndexProtocol", isTrue).commit();
    }

    public static boolean getShowAgreementIndexProtocol() {
        return AppContext.getInstance().getSharedPreferences("message", 0).getBoolean("showAgreementIndexProtocol", false);
    }

    /**
     * 用户协议
     *
     * @param isTrue
     */
    public static void setShowAgreementProtocol(boolean isTrue) {
        AppContext.getInstance().getSharedPreferences("message", 0).edit().putBoolean("showAgreementProtocol", isTrue).commit();
    }

    public static boolean getShowAgreementProtocol() {
        return AppContext.getInstance().getSharedPreferences("message", 0).getBoolean("showAgreementProtocol", false);
    }

    /***
     * 分享佣金规则
     * @param isTrue
     */
    public static void setShowAgreementShareGoods(boolean isTrue) {
        AppContext.getInstance().getSharedPreferences("message", 0).edit().putBoolean("showAgreementShareGoods", isTrue).commit();
    }

    public static boolean getShowAgreementShareGoods() {
        return AppContext.getInstance().getSharedPreferences("message", 0).getBoolean("showAgreementShareGoods", false);
    }

    public static int getAppVersion() {
        return AppContext.getInstance().getSharedPreferences("message", 0).getInt("VERSION", 0);
    }
}
