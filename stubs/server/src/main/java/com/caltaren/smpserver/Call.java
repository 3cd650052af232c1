/*
 * Server stand-in: one API call as a handler sees it (its parameters and the logged-in user).
 */
package com.caltaren.smpserver;

import java.util.List;
import java.util.Map;

public class Call {

    public final StubServer server;
    public final Db db;
    public final String path;
    public final Map<String, String> params;
    public final String token;
    public final Long userId;
    /** The address the app reached this server at ("http://host:port/"), for the file URLs of a reply. */
    public final String base;
    /** The reply's message when a handler sets one (else the usual "成功"). */
    public String message;

    Call(StubServer server, String path, Map<String, String> params, String token, Long userId, String base) {
        this.server = server;
        this.db = server.db;
        this.path = path;
        this.params = params;
        this.token = token;
        this.userId = userId;
        this.base = base;
    }

    /** A parameter's value, or "" when the app did not send it. */
    public String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** A parameter's value trimmed, or "" when absent; the text "null" (String.valueOf(null)) counts as absent. */
    public String opt(String name) {
        String v = str(name).trim();
        return v.equals("null") ? "" : v;
    }

    /** A parameter that must be present and not empty. */
    public String need(String name) throws StubServer.Fail {
        String v = opt(name);
        if (v.isEmpty()) {
            throw new StubServer.Fail("缺少参数: " + name);
        }
        return v;
    }

    public long num(String name, long fallback) {
        String v = opt(name);
        return v.isEmpty() ? fallback : Long.parseLong(v);
    }

    /** A comma-joined list parameter, empty parts left out. */
    public List<String> list(String name) {
        return Util.split(opt(name));
    }

    /** The logged-in user's record. */
    public Map<String, Object> user() {
        return userId == null ? null : db.first("users", "id", userId);
    }

    /** The logged-in user's record, failing as "token no longer valid" when the user is gone. */
    public Map<String, Object> me() throws StubServer.Fail {
        Map<String, Object> u = user();
        if (u == null) {
            throw new StubServer.Fail(StubServer.CODE_TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return u;
    }

    /** A file key or address as the app should load it: on this server's file host. */
    public String fileUrl(Object keyOrUrl) {
        return Files.url(base, keyOrUrl);
    }
}
