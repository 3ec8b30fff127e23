/*
 * Holds an access token for the OCR service and caches it as a single database row with id "1".
 * getDefault serves the stored token while its local expiry lies in the future; otherwise it calls
 * loadFromServer. loadFromServer posts the client credentials, saves the reply with a fresh
 * one-hour expiry, and then passes it on. Both outcomes reach the caller only through
 * GetBaiduTokenListener, so callers must continue their work inside its callbacks.
 */
package com.ys.live.baiduocr;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.ys.base.CAppContext;

import core.po.CoreDomain;
import core.util.HttpUtil;
import core.util.PostResultListenerOriginal;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Table(name = "BaiduToken")
public class BaiduToken implements Serializable {
    @Column(name = "id", isId = true)
    public String id;
    @Column(name = "expires_at")
    public Long expires_at;
    @Column(name = "expires_in")
    public Long expires_in;
    @Column(name = "access_token")
    public String access_token;
    @Column(name = "session_key")
    public String session_key;
    @Column(name = "session_secret")
    public String session_secret;
    @Column(name = "refresh_token")
    public String refresh_token;
    @Column(name = "scope")
    public String scope;


    public static void getDefault(GetBaiduTokenListener listener) {
        BaiduToken dflt = null;

        try {
            dflt = CAppContext.getInstance().getDb().findById(BaiduToken.class, "1");
            // A failing lookup or a missing row ends in the catch with dflt still null, so the
            // server path is taken.
            long expires_in_millis = dflt.expires_at - System.currentTimeMillis();
            // For example, an expires_at one minute in the past gives a negative difference, and
            // the cached token is discarded.
            if (expires_in_millis <= 0) {
                dflt = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only one path runs. Either the cached token goes to the listener, or the token is
        // fetched from the server. With a valid cache and a null listener, nothing happens.
        if (dflt != null && listener != null) {
            listener.onBaiduToken(dflt);
        }
        if (dflt == null) {
            loadFromServer(listener);
        }
    }

    /**
     * 保存，本地有效期一小时
     */
    public static void save(BaiduToken dflt) {
        try {
            // The fixed id "1" makes saveOrUpdate overwrite the one cached row, which is the row
            // getDefault looks up.
            dflt.id = "1";
            // Expiry is set locally to 3,600,000 ms, one hour after saving, whatever expires_in
            // the reply carried.
            dflt.expires_at = System.currentTimeMillis() + 3600000L;
            CAppContext.getInstance().getDb().saveOrUpdate(dflt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 以表单方式提交参数到指定地址
     */
    protected static <T> void postData(String mUrl, Map<String, String> paramsMap, final PostResultListenerOriginal<T> listener) {
        HttpUtil.post(paramsMap, mUrl, listener);
    }

    /**
     * 从服务器获得accessToken
     */
    public static void loadFromServer(final GetBaiduTokenListener listener) {
        Map<String, String> map = new HashMap<>();
        // The credentials travel in the query string, so the form map is left empty.
        final String url = BaiduOcrTools.Url + "oauth/2.0/token?grant_type=client_credentials&client_id=" + BaiduOcrTools.clientId + "&client_secret=" + BaiduOcrTools.clientSecret;
        postData(url, map, new PostResultListenerOriginal<BaiduToken>() {
            @Override
            public void success(CoreDomain resultData, BaiduToken data) {
                // The token is saved before the listener is notified, so a getDefault call made
                // inside the callback finds it cached.
                save(data);
                if (listener != null) {
                    listener.onBaiduToken(data);
                }
            }

            @Override
            public void error(CoreDomain resultData, String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    public static interface GetBaiduTokenListener {
        void onBaiduToken(BaiduToken baiduToken);

        void onError(String msg);
    }
}
