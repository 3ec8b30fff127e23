/*
 * Static helpers that POST to endpoints taken from CUrl and hand the parsed result to a
 * caller-supplied listener. Each method builds a HashMap of form parameters and passes it to
 * HttpUtil.post with an anonymous BaseParser. That parser's full-parse callback goes to the
 * listener's success method, while its network, system and server error callbacks all go to
 * onError with only the message string. A null listener is accepted, and the result is then
 * dropped. No state is kept between calls.
 */
package com.ys.user.tools;

import com.ys.user.entity.EXPGoodsShareInfo;
import com.ys.user.entity.ExportUserCenter;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class UserTools {

    /**
     * Callback for getUserData; onError receives the message from any of the parser's three error
     * paths.
     */
    public interface GetUserDataListener {
        void onError(String str);

        void onGetUserData(ExportUserCenter exportUserCenter);
    }

    /**
     * Shared by both share-info requests, so a listener cannot tell from the callback alone which
     * endpoint answered.
     */
    public interface GetGoodsShareInfoListener {
        void onError(String str);

        void onSuccess(EXPGoodsShareInfo shareInfo);
    }

    /**
     * Posts an empty parameter map to the user-center URL, so the request carries nothing beyond
     * what HttpUtil itself adds.
     */
    public static void getUserData(final GetUserDataListener listener) {
        String url = CUrl.usercenter;
        HttpUtil.post(new HashMap(), url, new BaseParser<ExportUserCenter>() {
            public void pareserAll(CoreDomain domain, ExportUserCenter reponse) {
                if (listener != null) {
                    listener.onGetUserData(reponse);
                }
            }

            public void pareserNetWorkError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            public void pareserSystemError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            // The CoreDomain of a server-reported error is discarded here; only the message
            // reaches the listener.
            public void pareserError(CoreDomain domain, String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Sends the goods id as the "id" form field to the integral-goods share endpoint; otherwise it
     * matches getGoodsShareInfo, which differs only in the URL.
     */
    public static void getIntegralGoodsShareInfo(String goodsId, final GetGoodsShareInfoListener listener) {
        String url = CUrl.getIntegralGoodsShareInfo;
        Map<String, String> params = new HashMap<>();
        params.put("id", goodsId);
        HttpUtil.post(params, url, new BaseParser<EXPGoodsShareInfo>() {
            public void pareserAll(CoreDomain domain, EXPGoodsShareInfo r) {
                if (listener != null) {
                    listener.onSuccess(r);
                }
            }

            public void pareserNetWorkError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            public void pareserSystemError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            public void pareserError(CoreDomain domain, String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    /**
     * Sends the goods id as the "id" form field to the regular goods share endpoint and reports
     * through the same listener type as the integral variant.
     */
    public static void getGoodsShareInfo(String goodsId, final GetGoodsShareInfoListener listener) {
        String url = CUrl.getGoodsShareInfo;
        Map<String, String> params = new HashMap<>();
        params.put("id", goodsId);
        HttpUtil.post(params, url, new BaseParser<EXPGoodsShareInfo>() {
            public void pareserAll(CoreDomain domain, EXPGoodsShareInfo r) {
                if (listener != null) {
                    listener.onSuccess(r);
                }
            }

            public void pareserNetWorkError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            public void pareserSystemError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            public void pareserError(CoreDomain domain, String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }
}
