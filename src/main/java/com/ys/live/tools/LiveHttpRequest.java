/*
 * Replaces the room-server requests of the inherited HttpRequests with posts to the app's own
 * endpoints, so the pusher, audience and push-URL calls go through HttpUtil.postData. Only the
 * room id is sent; the user id, signature, account type and app id parameters are accepted but not
 * posted. Each callback-taking method turns the PostResultListener outcome into the library's
 * OnResponseCallback. Success reports HttpResponse.CODE_OK with the server message; failure
 * reports the CoreDomain code, or -999 when no CoreDomain came back. heartBeat instead hands its
 * result to the inherited heartBeatCallback.
 */
package com.ys.live.tools;

import com.tencent.liteav.demo.lvb.liveroom.roomutil.http.HttpRequests;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.http.HttpResponse;
import com.ys.live.entity.EXPAddPusher;
import com.ys.util.CUrl;

import core.po.CoreDomain;
import core.util.HttpUtil;
import core.util.PostResultListener;

import java.util.HashMap;
import java.util.Map;

public class LiveHttpRequest extends HttpRequests {

    /**
     * Registers the room's pusher by posting only the room id. A null callback is allowed and
     * means the outcome is dropped.
     */
    @Override
    public void addPusher(String roomId,
                          String userId,
                          final String userSig,
                          final String accType,
                          final String appId,
                          final OnResponseCallback<HttpResponse> callback) {
        String url = CUrl.addPusher;
        Map<String, String> params = new HashMap<String, String>();
        params.put("room_id", roomId);
        HttpUtil.postData(url, params, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain coreDomain, String s) {
                if (callback != null) {
                    HttpResponse httpResponse = new HttpResponse();
                    // The body's own code is set to 0, while the code argument passed to the
                    // callback is HttpResponse.CODE_OK.
                    httpResponse.code = 0;
                    httpResponse.message = coreDomain.getMessage();
                    callback.onResponse(HttpResponse.CODE_OK, coreDomain.getMessage(), httpResponse);
                }
            }

            @Override
            public void error(CoreDomain coreDomain, String s) {
                if (callback != null) {
                    HttpResponse httpResponse = new HttpResponse();
                    httpResponse.code = -999;
                    httpResponse.message = s;
                    // The callback code comes from CoreDomain when one exists, while the body's
                    // code stays -999. With no CoreDomain, both are -999.
                    if (coreDomain != null) {
                        callback.onResponse(coreDomain.getCode(), s, httpResponse);
                    } else {
                        callback.onResponse(-999, s, httpResponse);
                    }
                }
            }
        });
    }

    /**
     * Mirrors addPusher against the delPusher endpoint, with the same success and failure mapping.
     */
    @Override
    public void delPusher(
            String roomId,
            String userId,
            final OnResponseCallback<HttpResponse> callback) {
        String url = CUrl.delPusher;
        Map<String, String> params = new HashMap<String, String>();
        params.put("room_id", roomId);
        HttpUtil.postData(url, params, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain coreDomain, String s) {
                if (callback != null) {
                    HttpResponse httpResponse = new HttpResponse();
                    httpResponse.code = 0;
                    httpResponse.message = coreDomain.getMessage();
                    callback.onResponse(HttpResponse.CODE_OK, coreDomain.getMessage(), httpResponse);
                }
            }

            @Override
            public void error(CoreDomain coreDomain, String s) {
                if (callback != null) {
                    HttpResponse httpResponse = new HttpResponse();
                    httpResponse.code = -999;
                    httpResponse.message = s;
                    if (coreDomain != null) {
                        callback.onResponse(coreDomain.getCode(), s, httpResponse);
                    } else {
                        callback.onResponse(-999, s, httpResponse);
                    }
                }
            }
        });
    }

    /**
     * Follows the same pattern for joining as audience; userSig is accepted but not sent.
     */
    @Override
    public void addAudience(
            String roomId,
            String userId,
            final String userSig,
            final OnResponseCallback<HttpResponse> callback) {
        String url = CUrl.addAudience;
        Map<String, String> params = new HashMap<String, String>();
        params.put("room_id", roomId);
        HttpUtil.postData(url, params, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain coreDomain, String s) {
                if (callback != null) {
                    HttpResponse httpResponse = new HttpResponse();
                    httpResponse.code = 0;
                    httpResponse.message = coreDomain.getMessage();
                    callback.onResponse(HttpResponse.CODE_OK, coreDomain.getMessage(), httpResponse);
                }
            }

            @Override
            public void error(CoreDomain coreDomain, String s) {
                if (callback != null) {
                    HttpResponse httpResponse = new HttpResponse();
                    httpResponse.code = -999;
                    httpResponse.message = s;
                    if (coreDomain != null) {
                        callback.onResponse(coreDomain.getCode(), s, httpResponse);
                    } else {
                        callback.onResponse(-999, s, httpResponse);
                    }
                }
            }
        });
    }

    /**
     * Follows the same pattern for leaving as audience, posting to the delAudience endpoint.
     */
    @Override
    public void delAudience(String roomId,
                            String userId,
                            final OnResponseCallback<HttpResponse> callback) {
        String url = CUrl.delAudience;
        Map<String, String> params = new HashMap<String, String>();
        params.put("room_id", roomId);
        HttpUtil.postData(url, params, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain coreDomain, String s) {
                if (callback != null) {
                    HttpResponse httpResponse = new HttpResponse();
                    httpResponse.code = 0;
                    httpResponse.message = coreDomain.getMessage();
                    callback.onResponse(HttpResponse.CODE_OK, coreDomain.getMessage(), httpResponse);
                }
            }

            @Override
            public void error(CoreDomain coreDomain, String s) {
                if (callback != null) {
                    HttpResponse httpResponse = new HttpResponse();
                    httpResponse.code = -999;
                    httpResponse.message = s;
                    if (coreDomain != null) {
                        callback.onResponse(coreDomain.getCode(), s, httpResponse);
                    } else {
                        callback.onResponse(-999, s, httpResponse);
                    }
                }
            }
        });
    }

    /**
     * Polls the room's pusher list. The result goes only to heartBeatCallback, failures are
     * dropped, and the method returns false at once without waiting for the post to finish.
     */
    @Override
    public boolean heartBeat(String userID, String roomID, int role) {
        String url = CUrl.getPushers;
        Map<String, String> params = new HashMap<String, String>();
        params.put("room_id", roomID);
        HttpUtil.postData(url, params, new PostResultListener<HttpResponse.PusherList>() {
            @Override
            public void success(CoreDomain coreDomain, HttpResponse.PusherList pusherList) {
                // heartBeatCallback is an inherited field; when it is null, the fetched list is
                // discarded.
                if (heartBeatCallback != null) {
                    heartBeatCallback.onHeartBeatResponse(pusherList);
                }
            }

            @Override
            public void error(CoreDomain coreDomain, String s) {

            }
        });
        return false;
    }

    /**
     * Fetches push addresses by posting to the same endpoint as addPusher. The reply is parsed as
     * EXPAddPusher so its pushURL and accelerateURL can be copied into a HttpResponse.PushUrl.
     */
    @Override
    public void getPushUrl(String userId,
                           String roomId,
                           final OnResponseCallback<HttpResponse.PushUrl> callback) {
        String url = CUrl.addPusher;
        Map<String, String> params = new HashMap<String, String>();
        params.put("room_id", roomId);
        HttpUtil.postData(url, params, new PostResultListener<EXPAddPusher>() {
            @Override
            public void success(CoreDomain coreDomain, EXPAddPusher addPusher) {
                if (callback != null) {
                    HttpResponse.PushUrl httpResponse = new HttpResponse.PushUrl();
                    httpResponse.code = 0;
                    httpResponse.message = coreDomain.getMessage();
                    // Only these two addresses are taken from the reply; nothing else in
                    // EXPAddPusher is passed on.
                    httpResponse.pushURL = addPusher.pushURL;
                    httpResponse.accelerateURL = addPusher.accelerateURL;
                    callback.onResponse(HttpResponse.CODE_OK, coreDomain.getMessage(), httpResponse);
                }
            }

            @Override
            public void error(CoreDomain coreDomain, String s) {
                if (callback != null) {
                    // The failure body is a PushUrl with no addresses, so callers must check the
                    // code before using pushURL.
                    HttpResponse.PushUrl httpResponse = new HttpResponse.PushUrl();
                    httpResponse.code = -999;
                    httpResponse.message = s;
                    if (coreDomain != null) {
                        callback.onResponse(coreDomain.getCode(), s, httpResponse);
                    } else {
                        callback.onResponse(-999, s, httpResponse);
                    }
                }
            }
        });
    }

    /**
     * Passes the parsed pusher list straight through on success. On failure, the callback receives
     * a null list with the code chosen as in the other methods, so callers must check for null.
     */
    @Override
    public void getPushers(String roomId,
                           final OnResponseCallback<HttpResponse.PusherList> callback) {
        String url = CUrl.getPushers;
        Map<String, String> params = new HashMap<String, String>();
        params.put("room_id", roomId);
        HttpUtil.postData(url, params, new PostResultListener<HttpResponse.PusherList>() {
            @Override
            public void success(CoreDomain coreDomain, HttpResponse.PusherList pusherList) {
                if (callback != null) {
                    callback.onResponse(HttpResponse.CODE_OK, coreDomain.getMessage(), pusherList);
                }
            }

            @Override
            public void error(CoreDomain coreDomain, String s) {
                if (callback != null) {
                    HttpResponse httpResponse = new HttpResponse();
                    httpResponse.code = -999;
                    httpResponse.message = s;
                    if (coreDomain != null) {
                        callback.onResponse(coreDomain.getCode(), s, null);
                    } else {
                        callback.onResponse(-999, s, null);
                    }
                }
            }
        });
    }
}
