package core.activity;

import android.content.Context;

import core.util.HttpUtil;
import core.util.PostResultListener;
import core.windget.MyProgressDialog;

import java.util.Map;

/**
 * Base of the static tool classes: one shared progress dialog and the post to the server.
 */
public class BaseTools {
    /**
     * Only the most recently shown dialog is kept, so closeProgressDialog closes that one.
     */
    private static MyProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String msg, boolean cancelable) {
        closeProgressDialog();
        progressDialog = MyProgressDialog.show(context, msg, cancelable);
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static <T> void postData(String server_address, Map<String, String> map, PostResultListener<T> listener) {
        HttpUtil.post(map, server_address, listener);
    }
}
