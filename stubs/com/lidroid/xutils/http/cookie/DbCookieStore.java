// Stand-in for the xUtils DbCookieStore (not the real library): the cookies kept in memory.
package com.lidroid.xutils.http.cookie;

import java.net.HttpCookie;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public enum DbCookieStore {
    INSTANCE;

    private final List<HttpCookie> cookies = new CopyOnWriteArrayList<>();

    public List<HttpCookie> getCookies() {
        return cookies;
    }
}
