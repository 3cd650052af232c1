/*
 * Server stand-in: the start of the app and the "me" tab: app info, login and logout,
 * the user's stores, registration with an SMS code, password reset and change, feedback, usage times.
 */
package com.caltaren.smpserver;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class StartRoutes {

    /** How long an SMS code stays valid, and how soon another one may be sent to the same phone. */
    static final int CODE_MINUTES = 10;
    static final int RESEND_SECONDS = 60;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Codes sent: "reg:" + phone or "reset:" + user id -> {code, sent}. */
    private final Map<String, Object[]> codes = new ConcurrentHashMap<>();

    private StartRoutes() {
    }

    static void register(StubServer s) {
        StartRoutes r = new StartRoutes();
        s.route("system/appInfo", r::appInfo);
        s.route("system/login", r::login);
        s.route("system/logout", r::logout);
        s.route("system/loginInfo", r::loginInfo);
        s.route("system/appUsageTimeNode", r::usage);
        s.route("stores/getUserStores", r::userStores);
        s.route("stores/getStoreArray", r::storeArray);
        s.route("system/sendRegisteredSms", r::sendRegisteredSms);
        s.route("system/registered", r::registered);
        s.route("sys/getVerCode", r::verCode);
        s.route("sys/resetPwd", r::resetPwd);
        s.route("userCenter/editPassword", r::editPassword);
        s.route("feedbacks/addFeedbacks", r::feedback);
    }

    /** AppInfoData: the app version and the region list (provinces, then their cities). */
    private Object appInfo(Call c) {
        List<Map<String, Object>> regions = new ArrayList<>();
        for (Map<String, Object> r : c.db.table("regions")) {
            regions.add(Util.rec("pkId", r.get("pkId"), "regName", r.get("regName"), "level", r.get("level"),
                    "parentId", r.get("parentId"), "sort", Db.text(r.get("sort"))));
        }
        regions.sort((a, b) -> {
            int l = Integer.compare(Util.toInt(a.get("level")), Util.toInt(b.get("level")));
            return l != 0 ? l : Integer.compare(Util.toInt(a.get("sort")), Util.toInt(b.get("sort")));
        });
        Map<String, Object> info = c.db.table("appInfo").isEmpty() ? null : c.db.table("appInfo").get(0);
        return Util.rec("version", info == null ? "1.0.0" : info.get("version"), "regions", regions);
    }

    /** BLoginResult {token, userInfo}: checks the md5 password against the user's record and opens a session. */
    private Object login(Call c) throws StubServer.Fail {
        String username = c.need("username");
        String password = c.need("password");
        Map<String, Object> u = null;
        for (Map<String, Object> x : c.db.table("users")) {
            if (Db.text(x.get("username")).equalsIgnoreCase(username)) {
                u = x;
            }
        }
        if (u == null || !Db.text(u.get("password")).equalsIgnoreCase(password)) {
            throw new StubServer.Fail("用户名或密码错误");
        }
        if (!Data.enabled(u)) {
            throw new StubServer.Fail("该账号已停用");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        c.server.sessions.put(token, Db.asLong(u.get("id")));
        u.put("lastLoginTime", Util.fmt(Util.now()));
        return Util.rec("token", token, "userInfo", Data.userInfo(c.db, u));
    }

    /** Ends the session of the token the request carries (a token already gone is fine: logging out twice is no error). */
    private Object logout(Call c) {
        if (c.token != null) {
            c.server.sessions.remove(c.token);
        }
        return null;
    }

    /** BLoginInfoResult: the event types and the user's stores. */
    private Object loginInfo(Call c) throws StubServer.Fail {
        Map<String, Object> u = c.me();
        List<Map<String, Object>> types = new ArrayList<>();
        for (Map<String, Object> t : c.db.table("actionTypes")) {
            types.add(Util.rec("id", Db.text(t.get("id")), "name", t.get("name")));
        }
        List<Map<String, Object>> stores = new ArrayList<>();
        for (Map<String, Object> s : Data.stores(c.db, u)) {
            stores.add(Util.rec("id", Db.text(s.get("id")), "brandId", Db.text(s.get("brandId")),
                    "siteId", Db.text(s.get("siteId")), "cityId", Db.text(s.get("cityId")),
                    "privinceId", s.get("privinceId"), "address", s.get("address"), "fAddress", s.get("fAddress"),
                    "sCode", s.get("sCode"), "sName", s.get("sName"), "sManager", s.get("sManager"),
                    "mobile", s.get("mobile"), "salesTel", s.get("salesTel"), "marketTel", s.get("marketTel"),
                    "haseeTel", s.get("haseeTel"), "status", s.get("status"), "fstatus", s.get("fstatus"),
                    "remark", s.get("remark")));
        }
        return Util.rec("iList", types, "sList", stores);
    }

    /**
     * Records when the app went to the foreground (node 2) and to the background (node 3): statusTime is
     * "node-time" items joined by commas, e.g. "2-2024-06-01 09:00:00,3-2024-06-01 08:10:00".
     */
    private Object usage(Call c) throws StubServer.Fail {
        Map<String, Object> u = c.me();
        int n = 0;
        for (String item : c.need("statusTime").split(",")) {
            int dash = item.indexOf('-');
            String node = dash < 0 ? "" : item.substring(0, dash).trim();
            String at = dash < 0 ? "" : item.substring(dash + 1).trim();
            if (!node.equals("2") && !node.equals("3")) {
                throw new StubServer.Fail("无效的状态节点: " + item);
            }
            LocalDateTime t = Util.time(at);
            c.db.insert("appUsage", Util.rec("userId", u.get("id"), "node", node,
                    "time", t == null ? at : Util.fmt(t), "received", Util.fmt(Util.now())));
            n++;
        }
        return Util.rec("count", n);
    }

    /** The user's stores (UserStoreData), narrowed to one site when siteId is given. */
    private Object userStores(Call c) throws StubServer.Fail {
        Map<String, Object> u = c.me();
        String site = c.opt("siteId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : Data.stores(c.db, u)) {
            if (site.isEmpty() || Db.same(s.get("siteId"), site)) {
                out.add(Data.storeData(s));
            }
        }
        return out;
    }

    /** RegisterData: the open stores one can apply to. */
    private Object storeArray(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : c.db.table("stores")) {
            if (Db.text(s.get("status")).equals("1")) {
                out.add(Data.storeData(s));
            }
        }
        return Util.rec("records", out);
    }

    private String newCode(Call c, String slot, String phone, String purpose) throws StubServer.Fail {
        Object[] last = codes.get(slot);
        if (last != null && ((LocalDateTime) last[1]).plusSeconds(RESEND_SECONDS).isAfter(Util.now())) {
            throw new StubServer.Fail("验证码已发送，请" + RESEND_SECONDS + "秒后再试");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(slot, new Object[]{code, Util.now()});
        c.server.sendSms(phone, "【SMP】您的" + purpose + "验证码为" + code + "，" + CODE_MINUTES + "分钟内有效。");
        return code;
    }

    /** Whether a code was sent to the slot, is still valid and matches (any code when expected is null). */
    private boolean codeValid(String slot, String expected) {
        Object[] sent = codes.get(slot);
        return sent != null && ((LocalDateTime) sent[1]).plusMinutes(CODE_MINUTES).isAfter(Util.now())
                && (expected == null || sent[0].equals(expected));
    }

    /** Sends a registration code to a phone that has no account yet. */
    private Object sendRegisteredSms(Call c) throws StubServer.Fail {
        String phone = c.need("phone");
        if (!Data.isMobile(phone)) {
            throw new StubServer.Fail("手机号格式不正确");
        }
        if (c.db.first("users", "mobile", phone) != null) {
            throw new StubServer.Fail("该手机号已注册");
        }
        newCode(c, "reg:" + phone, phone, "注册");
        return null;
    }

    /** An account application (approved in approvalManage): the SMS code must match the phone's latest code. */
    private Object registered(Call c) throws StubServer.Fail {
        String username = c.need("username");
        String mobile = c.need("mobile");
        String nickname = c.need("nickname");
        String code = c.need("varCode");
        List<String> stores = Data.storeIdsChecked(c.db, c.list("storeId"));
        if (stores.isEmpty()) {
            throw new StubServer.Fail("请选择门店");
        }
        if (!codeValid("reg:" + mobile, code)) {
            throw new StubServer.Fail("验证码错误或已过期");
        }
        if (Data.usernameTaken(c.db, username, null)) {
            throw new StubServer.Fail("该用户名已被使用");
        }
        if (c.db.first("users", "mobile", mobile) != null) {
            throw new StubServer.Fail("该手机号已注册");
        }
        codes.remove("reg:" + mobile);
        Map<String, Object> a = c.db.insert("applications", Util.rec("username", username, "nickname", nickname,
                "mobile", mobile, "storeId", stores.get(0), "storeIds", stores, "status", "0",
                "applicationTime", Util.fmt(Util.now())));
        return Util.rec("applicationId", a.get("id"));
    }

    /** BCodeResult {userId, verCode}: sends a reset code to the mobile of the named user (the app checks it). */
    private Object verCode(Call c) throws StubServer.Fail {
        String username = c.need("username");
        String mobile = c.need("mobile");
        Map<String, Object> u = c.db.first("users", "username", username);
        if (u == null) {
            throw new StubServer.Fail("用户不存在");
        }
        if (!mobile.equals(Db.text(u.get("mobile")))) {
            throw new StubServer.Fail("手机号与账号不匹配");
        }
        String code = newCode(c, "reset:" + Db.text(u.get("id")), mobile, "找回密码");
        return Util.rec("userId", Db.text(u.get("id")), "verCode", code);
    }

    /** Sets a new (md5) password for a user who was sent a reset code in the last minutes. */
    private Object resetPwd(Call c) throws StubServer.Fail {
        String userId = c.need("userId");
        String password = c.need("password");
        Map<String, Object> u = c.db.first("users", "id", userId);
        if (u == null) {
            throw new StubServer.Fail("用户不存在");
        }
        if (!codeValid("reset:" + userId, null)) {
            throw new StubServer.Fail("请先获取验证码");
        }
        codes.remove("reset:" + userId);
        u.put("password", password.toLowerCase());
        return null;
    }

    /** Changes the logged-in user's own password after checking the old one (both md5). */
    private Object editPassword(Call c) throws StubServer.Fail {
        Map<String, Object> u = c.me();
        String userId = c.opt("userId");
        if (!userId.isEmpty() && !Db.same(u.get("id"), userId)) {
            throw new StubServer.Fail("只能修改自己的密码");
        }
        if (!Db.text(u.get("password")).equalsIgnoreCase(c.need("oldPassword"))) {
            throw new StubServer.Fail("原密码错误");
        }
        String newPassword = c.need("newPassword");
        u.put("password", newPassword.toLowerCase());
        return null;
    }

    /** Keeps a feedback text from the logged-in user. */
    private Object feedback(Call c) throws StubServer.Fail {
        Map<String, Object> u = c.me();
        String content = c.need("content");
        if (content.length() > 500) {
            throw new StubServer.Fail("反馈内容不能超过500字");
        }
        Map<String, Object> f = c.db.insert("feedbacks", Util.rec("userId", u.get("id"), "content", content,
                "createTime", Util.fmt(Util.now())));
        return Util.rec("id", f.get("id"));
    }
}
