/*
 * Loads the summary data for the points-card member home screen. The request has no parameters and
 * runs behind a progress dialog. The result or error goes to the listener after the dialog is
 * closed.
 */
package com.ys.user.tools;

import android.content.Context;

import com.ys.user.entity.EXPIntegralCardIndexInfo;
import com.ys.util.CUrl;

import core.po.CoreDomain;
import core.util.PostResultListener;

import java.util.HashMap;

/**
 * 积分卡基础工具类
 */
public class IntegralCardTools extends core.activity.BaseTools {

    public static Object lock = new Object();


    /**
     * 获取积分卡会员首页信息
     *
     * @param callbackListener
     */
    public static void getIntegralCardIndexInfo(Context context, final CallbackListener<EXPIntegralCardIndexInfo> callbackListener) {

        // The endpoint takes no parameters, so an empty map is posted.
        HashMap<String, String> params = new HashMap<>();
        showProgressDialog(context, "", true);
        postData(CUrl.getIntegralCardIndexInfo, params, new PostResultListener<EXPIntegralCardIndexInfo>() {

            @Override
            public void success(CoreDomain codeInfo, EXPIntegralCardIndexInfo expIntegralCardIndexInfo) {
                closeProgressDialog();
                // No null check is made on the listener, so callers must pass one.
                callbackListener.success(codeInfo, expIntegralCardIndexInfo);
            }

            @Override
            public void error(CoreDomain codeInfo, String errMsg) {
                closeProgressDialog();
                // The server status object and message are forwarded unchanged.
                callbackListener.error(codeInfo, errMsg);
            }
        });
    }


    /**
     * Listener that receives the server status together with the parsed summary or an error
     * message.
     */
    public interface CallbackListener<T> {
        void success(CoreDomain code, T info);

        void error(CoreDomain code, String errMsg);
    }
}
