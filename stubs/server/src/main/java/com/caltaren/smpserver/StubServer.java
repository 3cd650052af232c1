/*
 * Server stand-in: a small working replacement of the app's backend, for runs and tests on this machine.
 * It listens on 127.0.0.1 only, keeps its data in memory (loaded at start from seed.json), answers every
 * endpoint that a job calls with the app's reply envelope {success, code, message, data}, and also stands
 * in for the file host (OSS PUT and GET of objects) and for the time source.
 */
package com.caltaren.smpserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** Reply code that tells the app that the user's token is no longer valid. */
    public static final int CODE_TOKEN_INVALID = 401;
    public static final int CODE_OK = 200;
    public static final int CODE_FAIL = 500;

    static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** Paths that answer without a logged-in user. */
    private static final java.util.Set<String> OPEN = new java.util.HashSet<>(java.util.Arrays.asList(
            "system/appInfo", "system/login", "system/sendRegisteredSms", "system/registered",
            "stores/getStoreArray", "sys/getVerCode", "sys/resetPwd", "system/logout"));

    public interface Handler {
        Object handle(Call call) throws Fail;
    }

    /** A failed request: the app sees success=false with this code and message. */
    public static class Fail extends Exception {
        final int code;

        public Fail(String message) {
            this(CODE_FAIL, message);
        }

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Db db;
    /** The stores' counted traffic (made by Seeder). */
    final Flows flows = new Flows();
    final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** token -> user id */
    final Map<String, Long> sessions = new ConcurrentHashMap<>();
    /** OSS objects: "bucket/key" -> bytes */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Text messages the backend "sent" (phone, text, time), newest last: the SMS gateway's stand-in. */
    final java.util.List<Map<String, Object>> smsOutbox = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** The request lines received (method and URL with its query), as a server's access log keeps them. */
    final java.util.List<String> accessLog = new java.util.concurrent.CopyOnWriteArrayList<>();
    private HttpServer http;
    private java.util.concurrent.ExecutorService workers;
    /** Requests being answered now, and answered so far: tests wait until the app's requests are all answered. */
    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private final java.util.concurrent.atomic.AtomicLong answered = new java.util.concurrent.atomic.AtomicLong();
    /** The JVM's proxy selector before start (see routeSignedAddresses), put back by stop. */
    private java.net.ProxySelector before;

    public StubServer() {
        java.util.List<InputStream> seeds = new java.util.ArrayList<>();
        for (String name : Routes.SEEDS) {
            seeds.add(StubServer.class.getResourceAsStream("/" + name));
        }
        db = Db.load(seeds.toArray(new InputStream[0]));
        Seeder.expand(this);
        Routes.registerAll(this);
    }

    /** Hands a text message to the SMS gateway stand-in: kept in smsOutbox and printed. */
    public void sendSms(String phone, String text) {
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("phone", phone);
        sms.put("text", text);
        sms.put("time", Util.fmt(Util.now()));
        smsOutbox.add(sms);
        System.out.println("[sms] " + phone + ": " + text);
    }

    /** The texts sent to a phone, oldest first (what GET /sms answers), for tests that read a code from them. */
    public java.util.List<Map<String, Object>> sms(String phone) {
        java.util.List<Map<String, Object>> sent = new java.util.ArrayList<>();
        for (Map<String, Object> m : smsOutbox) {
            if (phone.equals(m.get("phone"))) {
                sent.add(m);
            }
        }
        return sent;
    }

    /** The in-memory data, for tests that check what the app made the backend do (read it under its lock). */
    public Db db() {
        return db;
    }

    /** The stores' counted traffic (Seeder made it at start), for tests that check figures computed from it. */
    public Flows flows() {
        return flows;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one) and returns this server. */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            busy.incrementAndGet();
            try {
                serve(ex);
            } finally {
                answered.incrementAndGet();
                busy.decrementAndGet();
            }
        });
        workers = Executors.newFixedThreadPool(4);
        http.setExecutor(workers);
        http.start();
        routeSignedAddresses();
        return this;
    }

    /**
     * The OSS SDK leaves the endpoint's port out of the addresses it signs (OSSMgr.getUrl gives
     * http://127.0.0.1/<key>?Expires=...), where nothing of this server listens. For an app run in this JVM
     * (the tests), such requests (host 127.0.0.1, no port) are sent to this server as to an HTTP proxy, as a
     * network would route the bucket's host to its file host; every other request goes as before.
     */
    private void routeSignedAddresses() {
        before = java.net.ProxySelector.getDefault();
        java.net.Proxy self = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port()));
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public java.util.List<java.net.Proxy> select(java.net.URI uri) {
                if ("http".equals(uri.getScheme()) && "127.0.0.1".equals(uri.getHost())
                        && (uri.getPort() == -1 || uri.getPort() == 80)) {
                    return java.util.Collections.singletonList(self);
                }
                return before != null ? before.select(uri) : java.util.Collections.singletonList(java.net.Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress sa, IOException e) {
                if (before != null) {
                    before.connectFailed(uri, sa, e);
                }
            }
        });
    }

    /** The request lines received so far, oldest first. */
    public java.util.List<String> accessLog() {
        return accessLog;
    }

    /** How many requests are being answered now. */
    public int busy() {
        return busy.get();
    }

    /** How many requests have been answered since start. */
    public long answered() {
        return answered.get();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app is pointed at, ending in a slash. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
        java.net.ProxySelector.setDefault(before);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            accessLog.add(method + " " + ex.getRequestURI());
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("oss/") || (!method.equals("POST") && !path.equals("time") && !path.equals("sms"))) {
                files(ex, method, ossKey(ex, path.startsWith("oss/") ? path.substring(4) : path), body);
                return;
            }
            if (path.equals("sms")) {
                // The SMS gateway's outbox, for runs and tests: GET /sms?phone=... lists what was sent.
                Map<String, String> q = new LinkedHashMap<>();
                parse(ex.getRequestURI().getRawQuery(), q);
                java.util.List<Map<String, Object>> sent = new java.util.ArrayList<>();
                for (Map<String, Object> m : smsOutbox) {
                    if (q.get("phone") == null || q.get("phone").equals(m.get("phone"))) {
                        sent.add(m);
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(sent).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("time")) {
                send(ex, 200, "text/plain", String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), params);
            }
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null) {
                token = params.get("token");
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) {
                host = "127.0.0.1:" + port();
            }
            send(ex, 200, "application/json; charset=utf-8",
                    answer(path.trim(), params, token, "http://" + host + "/").getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs one API call and returns the reply envelope as JSON. */
    String answer(String path, Map<String, String> params, String token, String base) {
        Map<String, Object> reply = new LinkedHashMap<>();
        Handler handler = routes.get(path);
        try {
            if (handler == null) {
                throw new Fail(404, "未知接口: " + path);
            }
            Long userId = token == null ? null : sessions.get(token);
            if (userId == null && !OPEN.contains(path)) {
                throw new Fail(CODE_TOKEN_INVALID, "登录已失效，请重新登录");
            }
            Object data;
            Call call = new Call(this, path, params, token, userId, base);
            synchronized (db) {
                data = handler.handle(call);
            }
            reply.put("success", true);
            reply.put("code", CODE_OK);
            reply.put("message", call.message == null ? "成功" : call.message);
            reply.put("data", data);
        } catch (Fail f) {
            reply.put("success", false);
            reply.put("code", f.code);
            reply.put("message", f.getMessage());
            reply.put("data", null);
        } catch (NumberFormatException e) {
            reply.put("success", false);
            reply.put("code", CODE_FAIL);
            reply.put("message", "参数格式错误: " + e.getMessage());
            reply.put("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.put("success", false);
            reply.put("code", CODE_FAIL);
            reply.put("message", "服务器内部错误: " + e);
            reply.put("data", null);
        }
        return GSON.toJson(reply);
    }

    /**
     * The OSS SDK sends a request to an IP endpoint as "//<key>" with the bucket in the Host header
     * ("<bucket>.<host>", the client's ipWithHeader setting): such an object is the bucket's, "<bucket>/<key>".
     * (A request line "//a/b" reads as the authority "a" and the path "/b".)
     */
    private static String ossKey(HttpExchange ex, String path) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || !host.startsWith(Files.BUCKET + ".")) {
            return path;
        }
        java.net.URI u = ex.getRequestURI();
        if (u.getScheme() == null && u.getRawAuthority() != null) {
            path = URLDecoder.decode(u.getRawAuthority() + u.getRawPath(), "UTF-8");
        }
        path = path.replaceFirst("^/+", "");
        return path.startsWith(Files.BUCKET + "/") ? path : Files.BUCKET + "/" + path;
    }

    /** The file host: PUT stores an object, GET returns it, HEAD/DELETE as usual. */
    private void files(HttpExchange ex, String method, String key, byte[] body) throws IOException {
        switch (method) {
            case "PUT":
            case "POST":
                files.put(key, body);
                ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
                send(ex, 200, "text/plain", new byte[0]);
                return;
            case "DELETE":
                files.remove(key);
                send(ex, 204, "text/plain", null);
                return;
            default:
                byte[] data = files.get(key);
                if (data == null && !key.startsWith(Files.BUCKET + "/")) {
                    // A signed address names the key without the bucket (the bucket rides in its host name).
                    data = files.get(Files.BUCKET + "/" + key);
                }
                if (data == null) {
                    send(ex, 404, "text/plain", ("no such object: " + key).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/octet-stream", method.equals("HEAD") ? null : data);
                }
        }
    }

    private static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            // A repeated key (Retrofit sends a String[] as urls=a&urls=b) is kept as one comma-joined value.
            into.merge(k, v, (a, b) -> a + "," + b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("port", args.length > 0 ? args[0] : "8080"));
        StubServer server = new StubServer().start(port);
        System.out.println("Server stand-in listening on " + server.url());
    }
}
