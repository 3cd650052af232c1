/*
 * Server stand-in: staff and accounts: the roles of a level with head counts, the
 * people of a role, adding, editing and deleting staff, the subordinates a user can assign work to, the
 * approval of account applications, and the accounts a user opened (sys/*).
 */
package com.caltaren.smpserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PeopleRoutes {

    private PeopleRoutes() {
    }

    static void register(StubServer s) {
        s.route("roleManage/levelRoleList", PeopleRoutes::levelRoles);
        s.route("roleManage/roleUserList", PeopleRoutes::roleUsers);
        s.route("userManage/addUser", PeopleRoutes::addUser);
        s.route("userManage/editorUser", PeopleRoutes::editUser);
        s.route("userManage/delUser", PeopleRoutes::delUser);
        s.route("userManage/subordinatesList", PeopleRoutes::subordinates);
        s.route("approvalManage/pendingUserList", c -> applications(c, true));
        s.route("approvalManage/approvedUserList", c -> applications(c, false));
        s.route("approvalManage/approvalProcessing", PeopleRoutes::approve);
        s.route("sys/getUserList", PeopleRoutes::accountList);
        s.route("sys/getUserInfo", PeopleRoutes::accountInfo);
        s.route("sys/addUser", PeopleRoutes::accountOpen);
        s.route("sys/editUser", PeopleRoutes::accountEdit);
        s.route("sys/deleteUser", PeopleRoutes::accountDelete);
    }

    /**
     * The people a request counts: with storeId (comma-joined, any id form) those working for one of these
     * stores; without it, everyone the caller can see (the platform level everyone, others those sharing a
     * store with the caller).
     */
    private static List<Map<String, Object>> people(Call c, Map<String, Object> me, String storeCsv) {
        List<String> asked = Util.split(storeCsv);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : c.db.table("users")) {
            if (!Data.canSee(c.db, me, u)) {
                continue;
            }
            if (!asked.isEmpty()) {
                Set<String> theirs = Data.storeIds(c.db, u);
                boolean any = false;
                for (String a : asked) {
                    Map<String, Object> s = Data.store(c.db, a);
                    any |= s != null && theirs.contains(Db.text(s.get("id")));
                }
                if (!any) {
                    continue;
                }
            }
            out.add(u);
        }
        return out;
    }

    /** PeopleResultData of every role of a level (by role id), each with its head count. */
    private static Object levelRoles(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String level = c.need("levelId");
        String storeCsv = c.opt("storeId");
        List<Map<String, Object>> staff = people(c, me, storeCsv);
        List<Map<String, Object>> roles = c.db.where("roles", "levelId", level);
        roles.sort((a, b) -> Long.compare(Db.asLong(a.get("id")), Db.asLong(b.get("id"))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : roles) {
            long n = Flows.count(staff, u -> Db.same(u.get("roleId"), r.get("id")));
            out.add(Util.rec("roleId", r.get("id"), "name", r.get("name"), "levelId", r.get("levelId"),
                    "userCount", n, "storeId", storeCsv, "status", r.get("status"), "isActive", "1",
                    "hasSystemRole", "1", "remark", r.get("remark"), "createTime", r.get("createTime"),
                    "creator", "admin", "lastEditor", "admin", "lastTime", r.get("createTime")));
        }
        return out;
    }

    private static Map<String, Object> peopleData(Map<String, Object> u) {
        return Util.rec("pkId", u.get("id"), "roleId", u.get("roleId"), "nickname", u.get("nickname"),
                "mobile", u.get("mobile"));
    }

    /** PeopleData of the people of one role (limited as in levelRoles). */
    private static Object roleUsers(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String roleId = c.need("roleId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : people(c, me, c.opt("storeId"))) {
            if (Db.same(u.get("roleId"), roleId)) {
                out.add(peopleData(u));
            }
        }
        return out;
    }

    private static void mayManageStaff(Call c, Map<String, Object> me) throws StubServer.Fail {
        if (!Data.hasModule(c.db, me, "DEALER_MANAGEMENT") && !Data.hasModule(c.db, me, "HEADQUARTERS_STAFF_MANAGEMENT")) {
            throw new StubServer.Fail("无权管理人员");
        }
    }

    /** A role the caller may give: it exists and is not of a higher level than the caller's own. */
    private static Map<String, Object> givableRole(Call c, Map<String, Object> me, String roleId) throws StubServer.Fail {
        Map<String, Object> role = Data.role(c.db, roleId);
        if (role == null) {
            throw new StubServer.Fail("角色不存在");
        }
        if (Util.toInt(role.get("levelId")) < Data.level(c.db, me)) {
            throw new StubServer.Fail("无权设置该角色");
        }
        return role;
    }

    /** The stores a new or changed account gets: those named (the caller's own only), else the caller's. */
    private static List<String> givableStores(Call c, Map<String, Object> me, List<String> asked) throws StubServer.Fail {
        Set<String> mine = Data.storeIds(c.db, me);
        if (asked.isEmpty()) {
            return new ArrayList<>(mine);
        }
        List<String> ids = Data.storeIdsChecked(c.db, asked);
        for (String id : ids) {
            if (!mine.contains(id)) {
                throw new StubServer.Fail("无权为该门店开通账号: " + Data.storeName(c.db, id));
            }
        }
        return ids;
    }

    private static Map<String, Object> newUser(Call c, Map<String, Object> me, String username, String nickname,
                                               String mobile, String roleId, List<String> stores, String password,
                                               String sysType, Map<String, Object> application) throws StubServer.Fail {
        if (Data.usernameTaken(c.db, username, application)) {
            throw new StubServer.Fail("该账号已存在");
        }
        if (!mobile.isEmpty() && c.db.first("users", "mobile", mobile) != null) {
            throw new StubServer.Fail("该手机号已被使用");
        }
        List<Object> storeIds = new ArrayList<>();
        for (String id : stores) {
            storeIds.add(Db.asLong(id));
        }
        return c.db.insert("users", Util.rec("username", username, "password", password.toLowerCase(),
                "nickname", nickname, "mobile", mobile, "email", "", "roleId", Db.asLong(roleId), "storeIds", storeIds,
                "status", "1", "sysType", sysType, "createrId", me.get("id"), "createTime", Util.fmt(Util.now())));
    }

    /** Adds a staff member (the phone number is the account) with the default password, told by SMS. */
    private static Object addUser(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        mayManageStaff(c, me);
        String username = c.need("username");
        String nickname = c.need("nickname");
        String roleId = c.need("roleId");
        givableRole(c, me, roleId);
        List<String> stores = givableStores(c, me, c.list("storeId"));
        String mobile = Data.isMobile(username) ? username : "";
        Map<String, Object> u = newUser(c, me, username, nickname, mobile, roleId, stores,
                Util.md5(Data.DEFAULT_PASSWORD), "1", null);
        if (!mobile.isEmpty()) {
            c.server.sendSms(mobile, "【SMP】您的账号" + username + "已开通，初始密码" + Data.DEFAULT_PASSWORD + "，请登录后修改。");
        }
        return peopleData(u);
    }

    private static Map<String, Object> visibleUser(Call c, Map<String, Object> me, String userId) throws StubServer.Fail {
        Map<String, Object> u = c.db.first("users", "id", userId);
        if (u == null || !Data.canSee(c.db, me, u)) {
            throw new StubServer.Fail("用户不存在");
        }
        return u;
    }

    /** Changes a staff member's name and role. */
    private static Object editUser(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        mayManageStaff(c, me);
        Map<String, Object> u = visibleUser(c, me, c.need("userId"));
        String roleId = c.opt("roleId");
        if (!roleId.isEmpty() && !Db.same(roleId, u.get("roleId"))) {
            givableRole(c, me, roleId);
            u.put("roleId", Db.asLong(roleId));
        }
        String nickname = c.opt("nickname");
        if (!nickname.isEmpty()) {
            u.put("nickname", nickname);
        }
        return peopleData(u);
    }

    private static void removeUser(Call c, Map<String, Object> me, Map<String, Object> u) throws StubServer.Fail {
        if (Db.same(u.get("id"), me.get("id"))) {
            throw new StubServer.Fail("不能删除自己的账号");
        }
        if (Data.level(c.db, u) < Data.level(c.db, me)) {
            throw new StubServer.Fail("无权删除上级账号");
        }
        c.db.table("users").remove(u);
        c.server.sessions.values().removeIf(id -> Db.same(id, u.get("id")));
    }

    /** Deletes a staff member's account (and ends the sessions). */
    private static Object delUser(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        mayManageStaff(c, me);
        removeUser(c, me, visibleUser(c, me, c.need("userId")));
        return null;
    }

    /**
     * SubordinatesResult per role {name, list: [BLevelList {userId, nickname, roleName}]}: the people of the
     * caller's stores at the caller's level or below, other than the caller (everyone for the platform).
     */
    private static Object subordinates(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        int myLevel = Data.level(c.db, me);
        Map<String, List<Map<String, Object>>> byRole = new LinkedHashMap<>();
        List<Map<String, Object>> users = new ArrayList<>(c.db.table("users"));
        users.sort((a, b) -> {
            int r = Long.compare(Db.asLong(a.get("roleId")), Db.asLong(b.get("roleId")));
            return r != 0 ? r : Long.compare(Db.asLong(a.get("id")), Db.asLong(b.get("id")));
        });
        for (Map<String, Object> u : users) {
            if (Db.same(u.get("id"), me.get("id")) || !Data.canSee(c.db, me, u) || Data.level(c.db, u) < myLevel
                    || !Data.enabled(u)) {
                continue;
            }
            String role = Data.roleName(c.db, u);
            byRole.computeIfAbsent(role, k -> new ArrayList<>()).add(Util.rec("userId", Db.text(u.get("id")),
                    "nickname", u.get("nickname"), "roleName", role));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        byRole.forEach((role, list) -> out.add(Util.rec("name", role, "list", list)));
        return out;
    }

    // ---------------------------------------------------------------- approvals

    private static void mayApprove(Call c, Map<String, Object> me) throws StubServer.Fail {
        if (!Data.hasModule(c.db, me, "APPROVAL_MANAGEMENT")) {
            throw new StubServer.Fail("无审批权限");
        }
    }

    /** Whether an application is for one of the approver's stores. */
    private static boolean mine(Call c, Map<String, Object> me, Map<String, Object> a) {
        Set<String> stores = Data.storeIds(c.db, me);
        for (String id : Util.texts(a.get("storeIds") == null ? a.get("storeId") : a.get("storeIds"))) {
            if (stores.contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * PendingUserList of the applications to the approver's stores: pending ones made in [start, end], or
     * handled ones handled in [start, end] (a bare date as the end covers that day).
     */
    private static Object applications(Call c, boolean pending) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        mayApprove(c, me);
        // Whole days, as the events' range: 今天 sends now as both ends.
        LocalDateTime from = Util.time(c.opt("start"));
        from = from == null ? null : from.toLocalDate().atStartOfDay();
        LocalDateTime to = Util.time(c.opt("end"));
        to = to == null ? null : to.toLocalDate().atTime(java.time.LocalTime.MAX).withNano(0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : c.db.table("applications")) {
            boolean isPending = Db.text(a.get("status")).equals("0");
            if (isPending != pending || !mine(c, me, a)
                    || !Util.within(pending ? a.get("applicationTime") : a.get("handleTime"), from, to)) {
                continue;
            }
            Map<String, Object> s = Data.store(c.db, a.get("storeId"));
            out.add(Util.rec("pkId", a.get("id"), "username", a.get("username"), "nickname", a.get("nickname"),
                    "storeCode", s == null ? "" : s.get("sCode"), "storeName", s == null ? "" : s.get("sName"),
                    "applicationTime", a.get("applicationTime"), "status", Db.text(a.get("status")),
                    "mobile", a.get("mobile"), "handleTime", a.get("handleTime")));
        }
        out.sort((x, y) -> Db.text(y.get("applicationTime")).compareTo(Db.text(x.get("applicationTime"))));
        return out;
    }

    /**
     * Passes ("1") or refuses ("2") pending applications. A passed applicant gets an account (store staff,
     * default password); every applicant is sent smsInfo.
     */
    private static Object approve(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        mayApprove(c, me);
        String status = c.need("status");
        if (!status.equals("1") && !status.equals("2")) {
            throw new StubServer.Fail("无效的审批结果: " + status);
        }
        String sms = c.opt("smsInfo");
        List<Map<String, Object>> apps = new ArrayList<>();
        for (String id : c.list("applicationUserIds")) {
            Map<String, Object> a = c.db.first("applications", "id", id);
            if (a == null || !mine(c, me, a)) {
                throw new StubServer.Fail("申请不存在: " + id);
            }
            if (!Db.text(a.get("status")).equals("0")) {
                throw new StubServer.Fail("该申请已处理: " + a.get("nickname"));
            }
            apps.add(a);
        }
        if (apps.isEmpty()) {
            throw new StubServer.Fail("请选择申请");
        }
        if (status.equals("1")) {
            // Every account must be possible before any is opened.
            for (Map<String, Object> a : apps) {
                if (Data.usernameTaken(c.db, Db.text(a.get("username")), a)
                        || c.db.first("users", "mobile", a.get("mobile")) != null) {
                    throw new StubServer.Fail("账号或手机号已存在: " + a.get("username"));
                }
            }
        }
        Map<String, Object> role = null;
        for (Map<String, Object> r : c.db.table("roles")) {
            if (Data.DEFAULT_ROLE_NAME.equals(r.get("name"))) {
                role = r;
            }
        }
        for (Map<String, Object> a : apps) {
            String text = sms.isEmpty() ? (status.equals("1") ? "您的账号申请已通过审批" : "您的账号申请未通过审批") : sms;
            if (status.equals("1")) {
                List<String> stores = Util.texts(a.get("storeIds") == null ? a.get("storeId") : a.get("storeIds"));
                Map<String, Object> u = newUser(c, me, Db.text(a.get("username")), Db.text(a.get("nickname")),
                        Db.text(a.get("mobile")), Db.text(role == null ? 7 : role.get("id")), stores,
                        Util.md5(Data.DEFAULT_PASSWORD), "1", a);
                a.put("userId", u.get("id"));
                text += "，账号" + a.get("username") + "，初始密码" + Data.DEFAULT_PASSWORD;
            }
            a.put("status", status);
            a.put("handleTime", Util.fmt(Util.now()));
            a.put("handlerId", me.get("id"));
            a.put("smsInfo", text);
            c.server.sendSms(Db.text(a.get("mobile")), "【SMP】" + text);
        }
        return Util.rec("count", apps.size());
    }

    // ---------------------------------------------------------------- accounts opened by a user (sys/*)

    /** BAccountResult {userList}: the accounts the user opened. */
    private static Object accountList(Call c) throws StubServer.Fail {
        Map<String, Object> me = MessageRoutes.self(c);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : c.db.table("users")) {
            if (Db.same(u.get("createrId"), me.get("id")) && !Db.same(u.get("id"), me.get("id"))) {
                out.add(Util.rec("id", u.get("id"), "nickName", u.get("nickname"), "mobile", u.get("mobile"),
                        "roleName", Data.roleName(c.db, u)));
            }
        }
        out.sort((a, b) -> Long.compare(Db.asLong(b.get("id")), Db.asLong(a.get("id"))));
        return Util.rec("userList", out);
    }

    /** An account the caller opened (or, for the platform level, any account). */
    private static Map<String, Object> ownAccount(Call c, Map<String, Object> me, String id) throws StubServer.Fail {
        Map<String, Object> u = c.db.first("users", "id", id);
        if (u == null || !(Db.same(u.get("createrId"), me.get("id")) || Data.level(c.db, me) <= 1)) {
            throw new StubServer.Fail("账号不存在");
        }
        return u;
    }

    /** BAccountDetailsResult of one account. */
    private static Object accountInfo(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> u = ownAccount(c, me, c.need("userId"));
        List<Map<String, Object>> stores = new ArrayList<>();
        for (String id : Util.texts(u.get("storeIds"))) {
            stores.add(Util.rec("stroeId", Db.asLong(id), "storeName", Data.storeName(c.db, id)));
        }
        return Util.rec("roleId", u.get("roleId"), "mobile", u.get("mobile"), "nickname", u.get("nickname"),
                "password", u.get("password"), "sysType", Db.text(u.get("sysType")), "storeList", stores);
    }

    private static String sysType(String type) throws StubServer.Fail {
        if (type.isEmpty()) {
            return "1";
        }
        if (!type.matches("-2|0|1|2")) {
            throw new StubServer.Fail("无效的账号类型: " + type);
        }
        return type;
    }

    /** Opens an account (the mobile is the account name; password md5; type is the sysType). */
    private static Object accountOpen(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String nickname = c.need("nickName");
        String roleId = c.need("roleId");
        String mobile = c.need("mobile");
        if (!Data.isMobile(mobile)) {
            throw new StubServer.Fail("手机号格式不正确");
        }
        givableRole(c, me, roleId);
        List<String> stores = givableStores(c, me, c.list("storeIds"));
        Map<String, Object> u = newUser(c, me, mobile, nickname, mobile, roleId, stores, c.need("password"),
                sysType(c.opt("type")), null);
        return Util.rec("id", u.get("id"));
    }

    /** Changes an account the caller opened: role, mobile, name, password (md5), stores, sysType. */
    private static Object accountEdit(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> u = ownAccount(c, me, c.need("userId"));
        String roleId = c.opt("roleId");
        if (!roleId.isEmpty() && !Db.same(roleId, u.get("roleId"))) {
            givableRole(c, me, roleId);
        }
        String mobile = c.opt("mobile");
        if (!mobile.isEmpty() && !mobile.equals(Db.text(u.get("mobile")))) {
            if (!Data.isMobile(mobile)) {
                throw new StubServer.Fail("手机号格式不正确");
            }
            Map<String, Object> other = c.db.first("users", "mobile", mobile);
            if (other != null && other != u) {
                throw new StubServer.Fail("该手机号已被使用");
            }
        }
        List<String> asked = c.list("storeIds");
        List<String> stores = asked.isEmpty() ? null : givableStores(c, me, asked);
        String type = sysType(c.opt("type"));
        if (!roleId.isEmpty()) {
            u.put("roleId", Db.asLong(roleId));
        }
        if (!mobile.isEmpty()) {
            if (loginByMobile(u)) {
                u.put("username", mobile);
            }
            u.put("mobile", mobile);
        }
        if (!c.opt("nickName").isEmpty()) {
            u.put("nickname", c.opt("nickName"));
        }
        if (!c.opt("password").isEmpty()) {
            u.put("password", c.opt("password").toLowerCase());
        }
        if (stores != null) {
            List<Object> ids = new ArrayList<>();
            for (String id : stores) {
                ids.add(Db.asLong(id));
            }
            u.put("storeIds", ids);
        }
        u.put("sysType", type);
        if (!Data.enabled(u)) {
            c.server.sessions.values().removeIf(id -> Db.same(id, u.get("id")));
        }
        return Util.rec("id", u.get("id"));
    }

    /** Whether the account logs in with its mobile (as the accounts opened here do): then it follows the mobile. */
    private static boolean loginByMobile(Map<String, Object> u) {
        return Db.text(u.get("username")).equals(Db.text(u.get("mobile")));
    }

    private static Object accountDelete(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        removeUser(c, me, ownAccount(c, me, c.need("userId")));
        return null;
    }
}
