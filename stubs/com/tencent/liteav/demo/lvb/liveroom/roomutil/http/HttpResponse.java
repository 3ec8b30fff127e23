// Stand-in for the MLVB live-room demo's room-server answers (not the real library).
package com.tencent.liteav.demo.lvb.liveroom.roomutil.http;

public class HttpResponse {
    public static final int CODE_OK = 0;

    public int code;
    public String message;

    public static class PushUrl extends HttpResponse {
        public String pushURL;
        public String accelerateURL;
    }

    public static class PusherList extends HttpResponse {
    }
}
