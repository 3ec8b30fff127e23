/*
 * Changes the delivery address of a points-shop order by posting the order id and address id. The
 * request runs behind a progress dialog that is closed before any callback. The result reaches the
 * listener only when a listener was given.
 */
package com.ys.user.tools;

import android.content.Context;

import com.ys.util.CUrl;

import core.po.CoreDomain;
import core.util.PostResultListener;

import java.util.HashMap;
import java.util.Map;

public class IntegralGoodsOrderTools extends core.activity.BaseTools {

    /**
     * 更新/保存 积分商城商品订单地址信息
     */
    public static void saveUpdateIntegralGoodsOrderAddress(final Context context, String orderId,String addressId, final CallbackListener<String> callbackListener) {
        Map<String, String> params = new HashMap<String, String>();
        // Both values are converted with "" concatenation, so a null id is posted as "null".
        params.put("orderId", orderId + "");
        params.put("addressId", addressId + "");
        // The dialog is closed in both callbacks below before the listener runs.
        showProgressDialog(context,"正在进行操作",false);
        postData(CUrl.saveUpdateIntegralGoodsOrderAddress, params, new PostResultListener<String>() {

            @Override
            public void success(CoreDomain codeInfo, String info) {
                closeProgressDialog();
                // Passing a null listener is allowed; the result is then simply discarded.
                if (callbackListener != null)
                    callbackListener.success(codeInfo, info);
            }

            @Override
            public void error(CoreDomain codeInfo, String errMsg) {
                closeProgressDialog();
                if (callbackListener != null)
                    callbackListener.error(codeInfo, errMsg);

            }
        });

    }



    /**
     * Result callback holding the server status together with the reply text or an error message.
     */
    public interface CallbackListener<T> {
        void success(CoreDomain code, T info);

        void error(CoreDomain code, String errMsg);
    }
}
