/*
 * Stand-in for the app's backend, which can't be had: its form API ({status, msg, data, lastindex}),
 * its Retrofit API ({status: "0", msg, data}), the object storage the uploads go to, and (Rooms) the
 * socket.io room servers. Plain Java on loopback with in-memory data (Data), doing the real work.
 * The app is pointed at it by the Java system property "moka.server" = this server's base URL; its
 * socket.io server listens on the next port.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;

public final class StandInServer {
    public static final String PROPERTY = "moka.server";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A route: answers the request's data, or throws Fail. */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** An answer other than plain data: a status with data, paging, or extra top-level keys. */
    static final class Out {
        int status;
        String msg = "";
        Object data;
        final Map<String, Object> top = new LinkedHashMap<>();

        Out(int status, String msg, Object data) {
            this.status = status;
            this.msg = msg;
            this.data = data;
        }

        Out put(String key, Object value) {
            top.put(key, value);
            return this;
        }
    }

    /** An error answer with the code the app acts on. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: merged query and form parameters, the session's user, uploaded files. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Data db;
        Map<String, Object> user;
        String token;
        String setCookie;

        Req(Data db) {
            this.db = db;
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in user, or the logged-out answer 6205. */
        Map<String, Object> me() {
            if (user == null) {
                throw new Fail(6205, "请先登录");
            }
            return user;
        }

        String meId() {
            return (String) me().get("id");
        }

        /** The named parameter, or 6108 when it is empty. */
        String need(String key) {
            String v = s(key);
            if (v.isEmpty()) {
                throw new Fail(6108, "参数有误: " + key);
            }
            return v;
        }
    }

    private static final Map<String, StandInServer> RUNNING = new java.util.concurrent.ConcurrentHashMap<>();
    final Data db = new Data();
    final Map<String, Route> form = new HashMap<>();
    final Map<String, Route> retro = new HashMap<>();
    /** Stored objects by the bare key the app sends back (bucket/key without the bucket). */
    final Map<String, String> stored = new HashMap<>();
    HttpServer http;
    Rooms rooms;
    String base;

    StandInServer() {
        Accounts.register(this);
        Content.register(this);
        Trade.register(this);
        Live.register(this);
        Shop.register(this);
        Groups.register(this);
    }

    void form(String path, Route r) {
        form.put(path, r);
    }

    void retro(String path, Route r) {
        retro.put(path, r);
    }

    /** Starts a server on a free loopback port, sets "moka.server" to it and returns its base URL. */
    public static String start() throws IOException {
        for (int tries = 0; ; tries++) {
            StandInServer s = new StandInServer();
            try {
                s.listen(0);
                return s.base;
            } catch (IOException | RuntimeException e) {
                s.stop();
                if (tries == 20) {
                    throw e;
                }
            }
        }
    }

    /** The code last sent to a mobile by the server at base, read from its SMS outbox (for tests), or null. */
    public static String sentCode(String base, String mobile) throws IOException {
        java.net.URL url = new java.net.URL(base + "/standin/sms?mobile=" + mobile);
        try (InputStream in = url.openStream()) {
            Map<?, ?> answer = GSON.fromJson(new String(readAll(in), StandardCharsets.UTF_8), Map.class);
            return (String) answer.get("data");
        }
    }

    /**
     * The server that "moka.server" names, starting one when it names none, or when it names a port of
     * this machine that no server answers on yet (tests get the port from the build).
     */
    public static synchronized String shared() throws IOException {
        String url = System.getProperty(PROPERTY);
        if (url == null || url.isEmpty()) {
            return start();
        }
        if (!RUNNING.containsKey(url)) {
            try {
                new StandInServer().listen(java.net.URI.create(url).getPort());
            } catch (java.net.BindException e) {
                // a server already answers there
            }
        }
        return url;
    }

    /** Starts the server on the given port (0: a free one); the socket.io server takes the next port. */
    void listen(int port) throws IOException {
        InetAddress lo = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(lo, port), 50);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        int p = http.getAddress().getPort();
        rooms = new Rooms(lo.getHostAddress(), p + 1);
        rooms.start();
        base = "http://" + lo.getHostAddress() + ":" + p;
        RUNNING.put(base, this);
        System.setProperty(PROPERTY, base);
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (rooms != null) {
            rooms.stop();
        }
    }

    /** java standin.server.StandInServer [port]: runs the server until the process ends. */
    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer();
        s.listen(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server: " + s.base + "  (socket.io on port " + s.rooms.port + ")");
        System.out.println("run the app with -D" + PROPERTY + "=" + s.base);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/oss/")) {
                oss(ex, path.substring(5));
                return;
            }
            path = path.trim();
            Route route = form.get(path);
            boolean isRetro = route == null;
            if (isRetro) {
                route = retro.get(path);
            }
            if (route == null) {
                send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(db);
            params(r, ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(r, body, type.substring(type.indexOf("boundary=") + 9));
            } else {
                params(r, new String(body, StandardCharsets.UTF_8));
            }
            String token = cookie(ex.getRequestHeaders().getFirst("Cookie"), "UID");
            r.token = token;
            r.p.putIfAbsent("V", Objects.toString(ex.getRequestHeaders().getFirst("V"), ""));
            Map<String, Object> answer = new LinkedHashMap<>();
            synchronized (db) {
                r.user = token == null ? null : db.users.get(db.sessions.get(token));
                Out out;
                try {
                    Object data = route.handle(r);
                    out = data instanceof Out ? (Out) data : new Out(0, "", data);
                } catch (Fail f) {
                    out = new Out(f.code, f.getMessage(), null);
                }
                answer.put("status", isRetro ? String.valueOf(out.status) : out.status);
                answer.put("msg", out.msg);
                if (out.data != null) {
                    answer.put("data", out.data);
                }
                answer.putAll(out.top);
                answer.replaceAll((k, x) -> urls(x));
            }
            if (r.setCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
            }
            send(ex, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Object storage: PUT /oss/bucket/key keeps the bytes, GET /oss/bucket/key serves them. */
    private void oss(HttpExchange ex, String key) throws IOException {
        String method = ex.getRequestMethod();
        if ("PUT".equals(method) || "POST".equals(method)) {
            byte[] bytes = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            synchronized (db) {
                db.objects.put(key, bytes);
                stored.put(key.substring(key.indexOf('/') + 1), key);
                db.objectTypes.put(key, type == null ? "application/octet-stream" : type);
            }
            send(ex, HttpURLConnection.HTTP_OK, "text/plain", new byte[0]);
            return;
        }
        byte[] bytes;
        String type;
        key = key.split("@")[0]; // an image-processing suffix (url@120w_1o): the object as stored
        synchronized (db) {
            bytes = db.objects.get(key);
            type = db.objectTypes.get(key);
        }
        if (bytes == null) {
            send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", ("no object " + key).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, HttpURLConnection.HTTP_OK, type, bytes);
        }
    }

    /**
     * The real server answers stored objects as full URLs on its static host: a value that is the
     * bare key of a stored object becomes <server>/oss/<bucket>/<key>.
     */
    private Object urls(Object v) {
        if (v instanceof Map) {
            Map<Object, Object> m = new LinkedHashMap<>();
            ((Map<?, ?>) v).forEach((k, x) -> m.put(k, urls(x)));
            return m;
        } else if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            ((List<?>) v).forEach(x -> l.add(urls(x)));
            return l;
        }
        return v instanceof String && stored.containsKey(v) ? base + "/oss/" + stored.get(v) : v;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void params(Req r, String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            r.p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become parameters, file parts go to Req.files. */
    static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            if (part.substring(0, head).contains("filename=")) {
                r.files.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                r.p.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String c : header.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }

    // ---- shared helpers for the routes ----

    /** One page of rows from the "lastindex" offset, with the next offset and the total. */
    static Out page(Req r, List<?> rows) {
        int from = Math.max(0, r.i("lastindex", 0));
        int size = r.i("pagesize", 20);
        size = size <= 0 ? 20 : size;
        List<Object> data = new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + size)));
        return new Out(0, "", data).put("lastindex", from + data.size()).put("total", rows.size());
    }

    /** A map of the given keys and values. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Seconds as a screen that formats none shows them: the local "yyyy-MM-dd HH:mm". */
    static String time(Object seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Long.parseLong(String.valueOf(seconds)) * 1000));
    }

    /** Copies of the rows with the seconds under key as time() gives them (the stored rows keep their seconds). */
    static List<Object> shown(List<Map<String, Object>> rows, String key) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> v = new LinkedHashMap<>(row);
            v.put(key, time(row.get(key)));
            out.add(v);
        }
        return out;
    }
}
