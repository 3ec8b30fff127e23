/*
 * Checks the user in to an activity and reports the result through a callback. The activity id
 * and, when known, the current position and address are posted to the sign-in endpoint. A progress
 * dialog is shown before the request and closed in each of the four parser outcomes. The listener
 * is told of success or error only when it is non-null.
 */
package com.ys.user.tools;

import android.content.Context;

import com.ys.util.CUrl;
import com.ys.util.LocationUtil;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class ActivityTools extends core.activity.BaseTools {
    /**
     * 活动签到
     *
     * @param context
     * @param activityId 活动id
     */
    public static void saveSignActivity(final Context context, String activityId, final CallbackListener<String> callbackListener) {
        String url = CUrl.saveSignActivity;
        Map<String, String> params = new HashMap<String, String>();
        // Concatenating with "" turns a null id into the literal string "null" rather than failing
        // here.
        params.put("activityId",""+activityId);

        // The lng, lat and sign_address keys are sent only when LocationUtil currently holds a
        // location; otherwise the request carries just activityId.
        if (LocationUtil.getInstance().location!=null){
            params.put("lng",""+LocationUtil.getInstance().location.getLongitude());
            params.put("lat",""+LocationUtil.getInstance().location.getLatitude());
            params.put("sign_address",""+LocationUtil.getInstance().location.getAddress());

        }

        showProgressDialog(context, "正在进行签到", false);
        HttpUtil.post(params, url, new BaseParser<String>() {

            @Override
            public void pareserAll(CoreDomain code, String info) {
                // Each branch closes the dialog before calling back, so the dialog is not left
                // open whichever way the request ends.
                closeProgressDialog();
                if (callbackListener != null)
                    callbackListener.success(code, info);
            }


            @Override
            public void pareserNetWorkError(String message) {
                // Network and system failures have no server status object, so the listener's
                // error receives a null code and must handle that.
                closeProgressDialog();
                if (callbackListener != null)
                    callbackListener.error(null, message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                if (callbackListener != null)
                    callbackListener.error(null, message);
            }

            @Override
            public void pareserError(CoreDomain code, String message) {
                closeProgressDialog();
                if (callbackListener != null)
                    callbackListener.error(code, message);
            }
        });

    }


    /**
     * Result callback with the server status; success carries the parsed payload and error carries
     * a message.
     */
    public interface CallbackListener<T> {
        void success(CoreDomain code, T info);

        void error(CoreDomain code, String errMsg);
    }
}
