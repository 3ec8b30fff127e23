// Stand-in for the shop's server (not the real server): answers the app's requests from JSON files.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small HTTP server on 127.0.0.1 (a free port) in place of the shop's server. Set the system
 * property "shop.url" to url() before CUrlBase is loaded, so that CUrlBase.Url + "phone/login.htm"
 * comes here.
 * <p>
 * Mapping: a request for url() + "dir/name.ext" (any method) is answered with the file
 * dataFolder/name.json, i.e. the last path segment without its extension (the endpoint's name,
 * e.g. CUrl.login = Url + "phone/login.htm" gives login.json), status 200, application/json. With no
 * such file the answer is 404 with no body. An answer to a request without a cookie sets a session
 * cookie JSESSIONID.
 * <p>
 * requests() lists every request in order: method, path after the base ("phone/login.htm"), its
 * parameters (query, urlencoded form and multipart fields, decoded; a file field gives its file
 * name) and the Cookie header it carried.
 */
public class ShopServer {

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String cookie;

        Request(String method, String path, Map<String, String> params, String cookie) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.cookie = cookie;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private final HttpServer server;
    private final File dataFolder;
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    private ShopServer(File dataFolder) throws IOException {
        this.dataFolder = dataFolder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ShopServer start(File dataFolder) throws IOException {
        return new ShopServer(dataFolder);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Request> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), params);
        } else {
            decode(new String(body, StandardCharsets.UTF_8), params);
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        requests.add(new Request(exchange.getRequestMethod(), path, params, cookie));

        String name = path.substring(path.lastIndexOf('/') + 1);
        name = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        File file = new File(dataFolder, name + ".json");
        byte[] answer = !name.isEmpty() && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        if (cookie == null) {
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + UUID.randomUUID() + "; Path=/");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        if (answer != null) {
            exchange.getResponseBody().write(answer);
        }
        exchange.close();
    }

    private static void decode(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** body is read as ISO-8859-1 so that each char is one byte; field values are UTF-8. */
    private static void multipart(String body, String boundary, Map<String, String> params) {
        for (String part : body.split("--" + boundary)) {
            int end = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (end < 0 || name < 0 || name > end) {
                continue;
            }
            String headers = part.substring(0, end);
            String key = headers.substring(name + 6, headers.indexOf('"', name + 6));
            int fileName = headers.indexOf("filename=\"");
            String value = fileName >= 0 ? headers.substring(fileName + 10, headers.indexOf('"', fileName + 10))
                    : part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            params.put(new String(key.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                    new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
