/*
 * Keeps the most recent body-composition scale reading in private shared preferences as JSON and
 * wraps the scale-related server calls. Each network method shows a progress dialog, posts its
 * parameters through postData, closes the dialog in both outcomes and then forwards to the
 * caller's listener. None of these methods checks the listener for null, so callers must always
 * pass one.
 */
package com.ys.user.tools;

import aicare.net.cn.iweightlibrary.entity.BroadData;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ys.bcscale.entity.EXPBCScaleRecord;
import com.ys.bcscale.entity.EXPBCScaleRecordNew;
import com.ys.bcscale.entity.EXPBCScaleUser;
import com.ys.util.CUrl;

import core.AppContext;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;

import java.util.HashMap;
import java.util.Map;

public class BCScaleTools extends core.activity.BaseTools {

    /**
     * Monitor that serialises saveScaleData's writes to the "ScaleData" preference; reads in
     * getLastScaleData do not take it.
     */
    public static Object lock = new Object();
    /**
     * 获取最新的秤返回的信息
     * @return
     */
    public static BroadData getLastScaleData(){
        // Stays null unless parsing succeeds, so a missing key (default ""), a cleared value or
        // any exception all yield null.
        BroadData  broadData= null;
        try {
            String dataStr = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE)
                    .getString("ScaleData", "");
            // Any parse failure is swallowed by the empty catch, so callers only ever see a
            // BroadData or null.
            broadData =  JSON.parseObject(dataStr,BroadData.class);
        } catch (Exception e) {
        }
        return broadData;
    }
    /**
     * 保存收到的体重秤 数据
     * @param broadData
     */
    public static void saveScaleData(BroadData broadData){
        synchronized (lock) {

            // A null reading clears the slot by writing an empty string rather than removing the
            // key, which getLastScaleData then reports as null.
            if (broadData == null){
                AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).edit()
                        .putString("ScaleData", "").commit();
            }else{

                // commit writes synchronously, so a read that follows this call sees the new JSON.
                AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE).edit()
                        .putString("ScaleData", JSON.toJSONString(broadData)).commit();
            }
        }

    }

    /**
     * 获取当前登录用户 绑定的用户信息
     * @param callbackListener
     */
    public static void getBCScaleUser( Context context,final CallbackListener<EXPBCScaleUser> callbackListener) {

         // The request carries no parameters.
         HashMap<String, String> params = new HashMap<>();
        // Shown before the call and closed in both callbacks below.
        showProgressDialog(context, "", true);
         postData(CUrl.getBCScaleUser, params, new PostResultListener<EXPBCScaleUser>() {

             @Override
             public void success(CoreDomain codeInfo, EXPBCScaleUser expAppVersion) {
                 closeProgressDialog();
                 // The listener is called without a null check, so a null listener throws here
                 // after the dialog has closed.
                 callbackListener.success(codeInfo,expAppVersion);
             }

             @Override
             public void error(CoreDomain codeInfo, String errMsg) {
                 closeProgressDialog();
                 callbackListener.error(codeInfo,errMsg);
             }
         });
    }


    /**
     * 绑定或者修改 体重秤用户信息
     * @param params
     * @param context
     * @param callbackListener
     */
    public static void saveUpdateBCScaleUser(Context context, final  Map<String, String> params, final CallbackListener<EXPBCScaleUser> callbackListener) {
        showProgressDialog(context, "", true);
        postData(CUrl.saveUpdateBCScaleUser, params, new PostResultListener<EXPBCScaleUser>() {

            @Override
            public void success(CoreDomain codeInfo, EXPBCScaleUser expBCScaleUser) {
                closeProgressDialog();
                callbackListener.success(codeInfo, expBCScaleUser);

            }


            @Override
            public void error(CoreDomain codeInfo, String errMsg) {
                closeProgressDialog();
                callbackListener.error(codeInfo, errMsg);

            }
        });


    }
    /**
     * 更新/保存体脂秤测量记录
     *
     * @param params
     * @param context
     * @param callbackListener
     */
    public static void saveUpdateBCScaleRecord(Context context, final Map<String, String> params, final CallbackListener<String> callbackListener) {
        showProgressDialog(context, "", true);
        postData(CUrl.saveUpdateBCScaleRecord, params, new PostResultListener<String>() {

            @Override
            public void success(CoreDomain codeInfo, String info) {
                closeProgressDialog();
                callbackListener.success(codeInfo, info);

            }


            @Override
            public void error(CoreDomain codeInfo, String errMsg) {
                closeProgressDialog();
                callbackListener.error(codeInfo, errMsg);

            }
        });

    }

    /**
     * 删除体脂秤数据
     * @param context
     * @param id
     * @param callbackListener
     */
    public static void saveDeleteBCScaleRecord(Context context, String id, final CallbackListener<String> callbackListener) {
        // A null id is sent as the string "null" because of the "" concatenation.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id + "");
        showProgressDialog(context, "", true);
        postData(CUrl.saveDeleteBCScaleRecord, params, new PostResultListener<String>() {

            @Override
            public void success(CoreDomain codeInfo, String info) {
                closeProgressDialog();
                callbackListener.success(codeInfo, info);

            }


            @Override
            public void error(CoreDomain codeInfo, String errMsg) {
                closeProgressDialog();
                callbackListener.error(codeInfo, errMsg);

            }
        });

    }


    /**
     * 获取计算过的体脂数据信息
     *
     * @param params
     * @param callbackListener
     */
    public static void getInfoByRecord(Context context, EXPBCScaleRecord params, final CallbackListener<EXPBCScaleRecordNew> callbackListener) {
        String url = CUrl.getInfoByRecord;
        Map<String, String> map = new HashMap<>();
        // objectToMap's result replaces the freshly created map, so the request holds whatever
        // fields that helper extracts from the record.
        map = CommonUtil.objectToMap(params);
        // Adds an explicit upper-case "BMI" entry from the record's bmi field, e.g. bmi 22.5 is
        // sent as "22.5", replacing any entry already under that exact key.
        map.put("BMI", "" + params.bmi);
        showProgressDialog(context, "", true);
        postData(url, map, new PostResultListener<EXPBCScaleRecordNew>() {

            @Override
            public void success(CoreDomain codeInfo, EXPBCScaleRecordNew info) {
                closeProgressDialog();
                callbackListener.success(codeInfo, info);

            }


            @Override
            public void error(CoreDomain codeInfo, String errMsg) {
                closeProgressDialog();
                callbackListener.error(codeInfo, errMsg);

            }
        });


    }


    /**
     * Callback type shared by every method in this class; error may carry a null code depending on
     * the failure.
     */
    public interface CallbackListener<T> {
        void success(CoreDomain code, T info);

        void error(CoreDomain code, String errMsg);
    }

}
