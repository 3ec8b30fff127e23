/*
 * Runs HTTP requests on a small pool of background threads and delivers each outcome on the main
 * thread. Every public get and post builds an Answer and calls send. forCallback wraps an xutils
 * ProgressCallback, while postData and the PostResultListenerOriginal post parse the body with
 * fastjson into the type the listener class names. send posts started, runs request on the pool,
 * then posts success or error, followed by finished. One static CookieManager holds the cookies
 * shared by all requests, and after each answer its whole store is copied into the list from
 * DbCookieStore.
 */
package core.util;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.common.Callback;
import com.lidroid.xutils.ex.HttpException;
import com.lidroid.xutils.http.cookie.DbCookieStore;

import core.po.CoreDomain;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends the app's requests to the server: form parameters as a urlencoded POST (multipart when
 * files go along) or as the query of a GET, on a background thread. The answer reaches the parser or
 * listener on the main thread. The session cookies of the answers go back with every request and are
 * also kept in DbCookieStore for the web views.
 */
public class HttpUtil {
    private static final String NETWORK_ERROR = "无法链接到服务器";
    /**
     * With a null store, CookieManager uses its default in-memory store, and ACCEPT_ALL keeps
     * cookies from any host. The field is static, so every request and thread shares it.
     */
    private static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    /**
     * At most four requests run at once, and later ones wait in the pool's queue. The threads are
     * daemons, so they do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "HttpUtil");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void get(Map<String, ?> params, String url, Callback.ProgressCallback<String> callback) {
        String query = encode(params);
        // Empty or all-null params leave the url as it is. Otherwise the query is joined with &
        // when the url already has one, e.g. "a?x=1" with {y: 2} becomes "a?x=1&y=2".
        send(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, false, null, null, forCallback(callback));
    }

    public static void post(Map<String, ?> params, String url, Callback.ProgressCallback<String> callback) {
        send(url, true, params, null, forCallback(callback));
    }

    /**
     * Uploads: files maps each form field to the path of the file it carries.
     */
    public static void post(Map<String, ?> params, String url, Map<String, String> files, Callback.ProgressCallback<String> callback) {
        // Each entry becomes a {field, path} pair, in the map's iteration order, which is the form
        // writeMultipart reads.
        List<String[]> parts = new ArrayList<String[]>();
        for (Map.Entry<String, String> file : files.entrySet()) {
            parts.add(new String[]{file.getKey(), file.getValue()});
        }
        send(url, true, params, parts, forCallback(callback));
    }

    /**
     * Uploads: each path goes as form field "file".
     */
    public static void post(Map<String, ?> params, String url, List<String> files, Callback.ProgressCallback<String> callback) {
        List<String[]> parts = new ArrayList<String[]>();
        for (String path : files) {
            // Every file uses the same field name, so the body repeats a "file" field once per
            // path.
            parts.add(new String[]{"file", path});
        }
        send(url, true, params, parts, forCallback(callback));
    }

    public static void post(Map<String, ?> params, String url, PostResultListener<?> listener) {
        postData(url, params, listener);
    }

    /**
     * The answer is the server's CoreDomain envelope; its data is read into the listener's T (the
     * type argument the listener class names: an entity, a List of entities, or String for the raw
     * text).
     */
    public static <T> void postData(String url, Map<String, ?> params, final PostResultListener<T> listener) {
        // Found once, before the request, from the listener's concrete class; see typeOf for when
        // it falls back to String.
        final Type type = typeOf(listener, PostResultListener.class);
        send(url, true, params, null, new Answer() {
            @Override
            void success(String body) {
                try {
                    CoreDomain domain = JSON.parseObject(body, CoreDomain.class);
                    // A false result is a failure reported by the server, and it is passed on with
                    // the server's own envelope and message.
                    if (!domain.getResult()) {
                        listener.error(domain, domain.getMessage());
                        return;
                    }
                    String data = domain.getData();
                    // For String, the data text passes unchanged, with null turned into ""; for
                    // any other type fastjson parses it into the type typeOf found.
                    listener.success(domain, type == String.class ? (T) (data == null ? "" : data) : (T) JSON.parseObject(data, type));
                } catch (Exception e) {
                    // Any exception here, including a body that is not an envelope, is reported
                    // with a failing CoreDomain built here, carrying code -2 and the exception's
                    // message.
                    e.printStackTrace();
                    listener.error(new CoreDomain(false, e.getLocalizedMessage(), -2L), e.getLocalizedMessage());
                }
            }

            @Override
            void error(Throwable ex) {
                // An HttpException, which request throws for a non-2xx status, keeps its message.
                // Any other failure, such as a timeout, becomes NETWORK_ERROR with a null
                // CoreDomain.
                listener.error(null, ex instanceof HttpException ? ex.getMessage() : NETWORK_ERROR);
            }
        });
    }

    /**
     * The whole answer is read into the listener's T; there is no envelope.
     */
    public static <T> void post(Map<String, ?> params, String url, final PostResultListenerOriginal<T> listener) {
        final Type type = typeOf(listener, PostResultListenerOriginal.class);
        send(url, true, params, null, new Answer() {
            @Override
            void success(String body) {
                try {
                    // There is no envelope here, so a succeeding CoreDomain with code 2 is built
                    // for the listener.
                    listener.success(new CoreDomain(true, "获取成功", 2L), type == String.class ? (T) body : (T) JSON.parseObject(body, type));
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.error(new CoreDomain(false, e.getLocalizedMessage(), -2L), e.getLocalizedMessage());
                }
            }

            @Override
            void error(Throwable ex) {
                listener.error(null, ex instanceof HttpException ? ex.getMessage() : NETWORK_ERROR);
            }
        });
    }

    /**
     * What becomes of an answer; every method runs on the main thread.
     */
    private abstract static class Answer {
        /**
         * These are no-op defaults, so the listener-based answers only have to implement success
         * and error.
         */
        void started() {
        }

        void loading(long total, long current) {
        }

        abstract void success(String body);

        abstract void error(Throwable ex);

        void finished() {
        }
    }

    private static Answer forCallback(final Callback.ProgressCallback<String> callback) {
        return new Answer() {
            @Override
            void started() {
                callback.onStarted();
            }

            @Override
            void loading(long total, long current) {
                // Only writeMultipart posts progress, so GETs and urlencoded POSTs never reach
                // onLoading.
                callback.onLoading(total, current, true);
            }

            @Override
            void success(String body) {
                callback.onSuccess(body);
            }

            @Override
            void error(Throwable ex) {
                callback.onError(ex, false);
            }

            @Override
            void finished() {
                callback.onFinished();
            }
        };
    }

    /**
     * The type argument that listener's class gives the interface face; String when it names none.
     */
    private static Type typeOf(Object listener, Class<?> face) {
        // Only the interfaces that the listener's own class declares are searched. A listener that
        // gets the interface through a superclass, or that names a type variable or a wildcard,
        // yields String. For new PostResultListener<List<CoreDomain>>() {}, the result is the
        // ParameterizedType List<CoreDomain>.
        for (Type type : listener.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == face) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class || argument instanceof ParameterizedType) {
                    return argument;
                }
            }
        }
        return String.class;
    }

    /**
     * Builds an application/x-www-form-urlencoded string. Null params give "" and null values are
     * skipped, e.g. {a: "x y", b: null} gives "a=x+y".
     */
    private static String encode(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    try {
                        sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                    } catch (IOException e) {
                        // Every Java platform supports UTF-8, so this line is not expected to run.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * A GET, or a POST of params (and of the files in parts: field, path).
     */
    private static void send(final String url, final boolean post, final Map<String, ?> params, final List<String[]> parts,
                             final Answer answer) {
        // started is posted before the work is queued, so on the main looper it runs ahead of
        // success or error, and finished follows whichever of the two runs.
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                answer.started();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Throwable failure = null;
                // Catching Throwable sends every failure, runtime errors included, to
                // answer.error.
                try {
                    body = request(url, post, params, parts, answer, main);
                } catch (Throwable e) {
                    failure = e;
                }
                final String result = body;
                final Throwable error = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            answer.success(result);
                        } else {
                            answer.error(error);
                        }
                        answer.finished();
                    }
                });
            }
        });
    }

    private static String request(String url, boolean post, Map<String, ?> params, List<String[]> parts, final Answer answer, Handler main)
            throws Exception {
        URI uri = new URI(url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting may take up to 15 s and each read may wait up to 30 s; a timeout ends in
        // answer.error.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        // The cookie headers have to be added before getOutputStream or getResponseCode opens the
        // connection, because request properties can't change after that.
        for (Map.Entry<String, List<String>> header : COOKIES.get(uri, conn.getRequestProperties()).entrySet()) {
            for (String value : header.getValue()) {
                conn.addRequestProperty(header.getKey(), value);
            }
        }
        if (post) {
            conn.setDoOutput(true);
            if (parts == null) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(encode(params).getBytes("UTF-8"));
                out.close();
            } else {
                writeMultipart(conn, params, parts, answer, main);
            }
        }
        int code = conn.getResponseCode();
        // Cookies are stored before the status is checked, so a Set-Cookie on an error answer is
        // kept too.
        COOKIES.put(uri, conn.getHeaderFields());
        // The list is emptied and refilled with the whole store rather than merged, so after every
        // answer it matches what COOKIES holds.
        List<java.net.HttpCookie> kept = DbCookieStore.INSTANCE.getCookies();
        kept.clear();
        kept.addAll(COOKIES.getCookieStore().getCookies());
        // Any status outside 200–299 fails, e.g. 404 / 100 = 4. The error body, which may be null,
        // goes into the HttpException.
        if (code / 100 != 2) {
            throw new HttpException(code, conn.getResponseMessage(), read(conn.getErrorStream()));
        }
        return read(conn.getInputStream());
    }

    private static void writeMultipart(HttpURLConnection conn, Map<String, ?> params, List<String[]> parts, final Answer answer,
                                       Handler main) throws IOException {
        String boundary = "----HttpUtil" + System.nanoTime();
        // Every delimiter written below must use this same boundary, including the closing one,
        // which ends in --.
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + entry.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
        }
        // The sizes are summed before anything is written, so progress has a fixed total. A path
        // that doesn't exist counts as 0 here and then fails at FileInputStream, which ends the
        // request in error.
        long total = 0;
        for (String[] part : parts) {
            total += new File(part[1]).length();
        }
        long written = 0;
        byte[] buffer = new byte[8192];
        for (String[] part : parts) {
            File file = new File(part[1]);
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    written += n;
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
            final long all = total;
            final long done = written;
            // Progress is posted once per finished file, not once per buffer: files of 100 and 300
            // bytes give loading(400, 100), then loading(400, 400).
            main.post(new Runnable() {
                @Override
                public void run() {
                    answer.loading(all, done);
                }
            });
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream may be null when there is no error body, and that gives a null body here.
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        // The bytes are decoded as UTF-8 whatever charset the server names.
        return bytes.toString("UTF-8");
    }
}
