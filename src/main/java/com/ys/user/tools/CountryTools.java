/*
 * Fetches the country list and also offers scale user and record calls that post to the same
 * endpoints as the scale tools. Each call hands its parameters to postData and forwards the server
 * status and payload to the caller's listener. The scale calls wrap the request in a progress
 * dialog that is closed before the listener runs. Listeners are used without null checks, so one
 * must always be supplied.
 */
package com.ys.user.tools;

import android.content.Context;

import com.ys.bcscale.entity.EXPBCScaleRecord;
import com.ys.bcscale.entity.EXPBCScaleRecordNew;
import com.ys.bcscale.entity.EXPBCScaleUser;
import com.ys.user.entity.EXPCountry;
import com.ys.util.CUrl;

import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryTools extends core.activity.BaseTools {


    public static Object lock = new Object();



    /**
     * 获取国家列表
     * @param callbackListener
     */
    public static void getCountryList( Context context,final CallbackListener<List<EXPCountry>> callbackListener) {
        // The list request sends an empty parameter map.
        String url = CUrl.getCountryList;

        HashMap<String, String> params = new HashMap<>();
        // Unlike the other methods here, no progress dialog is shown, so the callbacks go straight
        // to the listener.
        postData(url, params, new PostResultListener<List<EXPCountry>>() {

            @Override
            public void success(CoreDomain codeInfo, List<EXPCountry> exptlist) {
                // The list is passed on exactly as postData delivered it; this method does no
                // filtering or sorting.
                callbackListener.success(codeInfo,exptlist);
             }

            @Override
            public void error(CoreDomain codeInfo, String errMsg) {
                callbackListener.error(codeInfo,errMsg);
            }
        });
    }

    /**
     * 绑定或者修改 体重秤用户信息
     *
     * @param params
     * @param callbackListener
     */
    public static void saveUpdateBCScaleUser( Context context, final Map<String, String> params, final CallbackListener<EXPBCScaleUser> callbackListener) {
        // The dialog opened here is closed in whichever callback runs first.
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
     * @param callbackListener
     */
    public static void saveUpdateBCScaleRecord( Context context,final Map<String, String> params, final CallbackListener<String> callbackListener) {
        // Caller-built parameters are posted unchanged; this method adds no keys.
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
     *
     * @param id
     * @param callbackListener
     */
    public static void saveDeleteBCScaleRecord(Context  context,String id, final CallbackListener<String> callbackListener) {
        Map<String, String> params = new HashMap<String, String>();
        // The id is converted with "" concatenation, so a null id becomes the text "null".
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
    public static void getInfoByRecord(Context context,EXPBCScaleRecord params, final CallbackListener<EXPBCScaleRecordNew> callbackListener) {
        String url = CUrl.getInfoByRecord;
        Map<String, String> map = new HashMap<>();
        // The map returned by objectToMap replaces the empty one created above.
        map = CommonUtil.objectToMap(params);
        // Adds a "BMI" entry from the record's bmi value, e.g. 18.3 becomes "18.3"; an existing
        // entry with that exact key is overwritten.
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
     * Result callback; error receives the server status object along with the message.
     */
    public interface CallbackListener<T> {
        void success(CoreDomain code, T info);

        void error(CoreDomain code, String errMsg);
    }

}
