// Stand-in for the MLVB live-room demo's room-server client (not the real library): every request answers an error.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.http;

public class HttpRequests {
    public interface OnResponseCallback<T> {
        void onResponse(long retcode, String retmsg, T data);
    }

    public interface HeartBeatCallback {
        void onHeartBeatResponse(HttpResponse.PusherList data);
    }

    protected HeartBeatCallback heartBeatCallback;

    /**
     * Here each call gets -1 and null data at once, on the caller's thread; the demo's real client
     * asks the room server over HTTP.
     */
    private static <T> void fail(OnResponseCallback<T> callback) {
        if (callback != null) {
            callback.onResponse(-1, "room server unavailable", null);
        }
    }

    public void addPusher(String roomId, String userId, String userSig, String accType, String appId,
            OnResponseCallback<HttpResponse> callback) {
        fail(callback);
    }

    public void delPusher(String roomId, String userId, OnResponseCallback<HttpResponse> callback) {
        fail(callback);
    }

    public void addAudience(String roomId, String userId, String userSig, OnResponseCallback<HttpResponse> callback) {
        fail(callback);
    }

    public void delAudience(String roomId, String userId, OnResponseCallback<HttpResponse> callback) {
        fail(callback);
    }

    public boolean heartBeat(String userID, String roomID, int role) {
        return false;
    }

    public void getPushUrl(String userId, String roomId, OnResponseCallback<HttpResponse.PushUrl> callback) {
        fail(callback);
    }

    public void getPushers(String roomId, OnResponseCallback<HttpResponse.PusherList> callback) {
        fail(callback);
    }
}
