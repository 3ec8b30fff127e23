/*
 * Asks the server how many users are watching an electronic live session right now, and reports
 * the count as an integer. The caller's id is sent as the elecLiveId parameter through
 * BaseTools.postData. The string reply is converted to a number before the optional listener is
 * called.
 */
package com.ys.elecLive.tools;

import android.content.Context;

import com.ys.util.CUrl;

import core.activity.BaseTools;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;

import java.util.HashMap;
import java.util.Map;

public class ElecLiveTools extends BaseTools {

    /**
     * Typed result callback: success receives the converted value, and error receives the message
     * unchanged.
     */
    public interface CallbackListener<T>{
        void success(CoreDomain mDomain, T data);
        void error(CoreDomain mDomain, String msg);
    }

    /**
     * 获取实时在看用户数
     * @param context
     * @param voteId
     * @param callbackListener
     */
    public static void getElecLiveUserCount(Context context,
                                            String voteId,
                                            final CallbackListener<Integer> callbackListener){
        String url = CUrl.getElecLiveUserCount;
        Map<String, String> params = new HashMap<>();
        // voteId + "" sends the text null when voteId is null.
        params.put("elecLiveId", voteId+"");

        postData(url, params, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain mDomain, String data) {
                if(callbackListener != null){
                    callbackListener.success(mDomain, CommonUtil.null2Int(data));
                }
            }

            @Override
            public void error(CoreDomain mDomain, String msg) {
                if(callbackListener != null){
                    callbackListener.error(mDomain, msg);
                }
            }
        });
    }
}
