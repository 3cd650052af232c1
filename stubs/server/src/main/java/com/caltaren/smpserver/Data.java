/*
 * Server stand-in: the backend's rules about users, roles, stores and what a user may see, shared by the
 * routes, and the shapes of the records the app parses (field names are those of the app's model classes).
 */
package com.caltaren.smpserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Data {

    /** Password of accounts the backend opens itself (staff added from the personnel tab, approved applicants). */
    public static final String DEFAULT_PASSWORD = "123456";
    /** Role of an approved applicant when nothing else says: the plain store staff role. */
    public static final String DEFAULT_ROLE_NAME = "店员";

    private Data() {
    }

    // ---------------------------------------------------------------- users and roles

    public static Map<String, Object> role(Db db, Object roleId) {
        return db.first("roles", "id", roleId);
    }

    public static Map<String, Object> roleOf(Db db, Map<String, Object> user) {
        return role(db, user.get("roleId"));
    }

    /** 1 platform, 2 headquarters (总部), 3 dealer group (经销商), 4 store level (加盟商). */
    public static int level(Db db, Map<String, Object> user) {
        Map<String, Object> r = roleOf(db, user);
        return r == null ? 4 : Util.toInt(r.get("levelId"));
    }

    public static String roleName(Db db, Map<String, Object> user) {
        Map<String, Object> r = roleOf(db, user);
        return r == null ? "" : Db.text(r.get("name"));
    }

    public static String nickname(Db db, Object userId) {
        Map<String, Object> u = db.first("users", "id", userId);
        return u == null ? "" : Db.text(u.get("nickname"));
    }

    /** Whether the account may log in: sysType "1" or "2" (the account screens' enabled states). */
    public static boolean enabled(Map<String, Object> user) {
        String t = Db.text(user.get("sysType"));
        return t.isEmpty() || t.equals("1") || t.equals("2");
    }

    public static List<String> modules(Db db, Map<String, Object> user) {
        Map<String, Object> r = roleOf(db, user);
        return r == null ? new ArrayList<>() : Util.texts(r.get("modules"));
    }

    public static boolean hasModule(Db db, Map<String, Object> user, String number) {
        return modules(db, user).contains(number);
    }

    /** UserInfo as the app keeps it after login. */
    public static Map<String, Object> userInfo(Db db, Map<String, Object> u) {
        Map<String, Object> r = roleOf(db, u);
        return Util.rec("pkId", u.get("id"), "username", u.get("username"), "passWord", u.get("password"),
                "nickname", u.get("nickname"), "mobile", u.get("mobile"), "email", u.get("email"),
                "levelId", r == null ? "4" : Db.text(r.get("levelId")), "roleId", Db.text(u.get("roleId")),
                "roleName", r == null ? "" : r.get("name"));
    }

    /** Whether an account, or a pending application other than the given one, has the name. */
    public static boolean usernameTaken(Db db, String username, Map<String, Object> ownApplication) {
        return !db.select("users", u -> Db.text(u.get("username")).equalsIgnoreCase(username)).isEmpty()
                || !db.select("applications", a -> a != ownApplication && Db.text(a.get("status")).equals("0")
                && Db.text(a.get("username")).equalsIgnoreCase(username)).isEmpty();
    }

    public static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    // ---------------------------------------------------------------- stores

    /** A store by any of the ids the app sends: id (= storeId) or the flow system's ulkStoreId. */
    public static Map<String, Object> store(Db db, Object anyId) {
        Map<String, Object> s = db.first("stores", "id", anyId);
        if (s == null) {
            s = db.first("stores", "ulkStoreId", anyId);
        }
        return s;
    }

    public static String storeName(Db db, Object anyId) {
        Map<String, Object> s = store(db, anyId);
        return s == null ? "" : Db.text(s.get("sName"));
    }

    /** The ids of the stores a user works for (all stores for the platform level). */
    public static Set<String> storeIds(Db db, Map<String, Object> user) {
        Set<String> ids = new LinkedHashSet<>();
        if (level(db, user) <= 1) {
            for (Map<String, Object> s : db.table("stores")) {
                ids.add(Db.text(s.get("id")));
            }
        } else {
            for (String id : Util.texts(user.get("storeIds"))) {
                Map<String, Object> s = store(db, id);
                if (s != null) {
                    ids.add(Db.text(s.get("id")));
                }
            }
        }
        return ids;
    }

    public static List<Map<String, Object>> stores(Db db, Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        Set<String> ids = storeIds(db, user);
        for (Map<String, Object> s : db.table("stores")) {
            if (ids.contains(Db.text(s.get("id")))) {
                out.add(s);
            }
        }
        return out;
    }

    /**
     * The store ids a request names (any id form, comma-joined), limited to the user's stores; the user's
     * stores when the request names none.
     */
    public static Set<String> askedStores(Db db, Map<String, Object> user, String csv) {
        Set<String> mine = storeIds(db, user);
        List<String> asked = Util.split(csv);
        if (asked.isEmpty()) {
            return mine;
        }
        Set<String> out = new LinkedHashSet<>();
        for (String a : asked) {
            Map<String, Object> s = store(db, a);
            if (s != null && mine.contains(Db.text(s.get("id")))) {
                out.add(Db.text(s.get("id")));
            }
        }
        return out;
    }

    /** Store ids (any form) normalised to the stores' ids; unknown ones fail. */
    public static List<String> storeIdsChecked(Db db, Collection<String> anyIds) throws StubServer.Fail {
        List<String> out = new ArrayList<>();
        for (String a : anyIds) {
            Map<String, Object> s = store(db, a);
            if (s == null) {
                throw new StubServer.Fail("门店不存在: " + a);
            }
            String id = Db.text(s.get("id"));
            if (!out.contains(id)) {
                out.add(id);
            }
        }
        return out;
    }

    public static boolean sharesStore(Db db, Map<String, Object> a, Map<String, Object> b) {
        Set<String> sa = storeIds(db, a);
        for (String id : storeIds(db, b)) {
            if (sa.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a user may see and manage another: the platform level everyone, others those sharing a store. */
    public static boolean canSee(Db db, Map<String, Object> me, Map<String, Object> other) {
        return level(db, me) <= 1 || Db.same(me.get("id"), other.get("id")) || sharesStore(db, me, other);
    }

    /** UserStoreData: the store record itself (its field names are the model's). */
    public static Map<String, Object> storeData(Map<String, Object> s) {
        return Db.copy(s);
    }

    public static String joinNames(Db db, Collection<String> storeIds) {
        List<String> names = new ArrayList<>();
        for (String id : storeIds) {
            names.add(storeName(db, id));
        }
        return String.join(",", names);
    }

    // ---------------------------------------------------------------- messages

    /** Puts a message in a user's message centre: type "0" warning (防盗/脱岗/巡店), "1" event (事件/直播). */
    public static Map<String, Object> message(Db db, Object userId, String type, String source, Object sourceId,
                                              Object fileId, String content) {
        return db.insert("messages", Util.rec("userId", userId, "type", type, "source", source, "sourceId", sourceId,
                "fileId", fileId == null ? "" : fileId, "content", content, "status", "1",
                "createTime", Util.fmt(Util.now())));
    }

    // ---------------------------------------------------------------- files

    /** BFile: a stored picture or clip as the album and plan screens show it. */
    public static Map<String, Object> bfile(Call c, Map<String, Object> f) {
        Db db = c.db;
        Map<String, Object> d = f.get("deviceId") == null ? null : db.first("devices", "id", f.get("deviceId"));
        String key = Db.text(f.get("key"));
        boolean video = key.toLowerCase().endsWith(".mp4");
        return Util.rec("fileId", f.get("id"), "fileUrl", c.fileUrl(key), "createTime", f.get("createTime"),
                "currentTime", Util.fmt(Util.now()),
                "deviceId", d == null ? 0 : d.get("id"), "deviceName", d == null ? "" : d.get("dName"),
                "chennelNo", d == null ? 0 : Util.toInt(d.get("channelNo")),
                "defalutStream", d == null ? "" : d.get("defaultStream"), "nvrSn", d == null ? "" : d.get("nvrSn"),
                "nvrChannelId", d == null ? "" : d.get("nvrChannelId"), "videoSn", d == null ? "" : d.get("videoSn"),
                "storeId", Db.text(f.get("storeId")), "storeName", storeName(db, f.get("storeId")),
                "videoType", video ? "1" : "0", "videoStatus", "1", "vStatus", "1");
    }
}
