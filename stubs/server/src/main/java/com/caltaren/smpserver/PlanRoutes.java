/*
 * Server stand-in: the three kinds of camera plans:
 *  - spot-check plans (overlookplans, 定时巡店, table inspectionPlans): at each of up to three times a day
 *    the backend takes a picture from each chosen camera (file source "3"), and tells the creator (巡店);
 *  - anti-theft plans (antitheifplans, 防盗监控, table guardPlans): one per store (a new plan replaces the
 *    store's old one), a night window, a receiver of the alarms (file source "2", message 防盗);
 *  - off-post plans (outworkingplans, 脱岗查询, table dutyPlans): a day window, a receiver of the
 *    pictures of an empty post (file source "1", message 脱岗).
 * Cameras (patrolAreas) are "storeId-deviceId-channelNo" items joined by commas. A plan is on when its
 * status is "0" (the switch's flag "0"), off when "1"; the app shows "开启" / "关闭".
 */
package com.caltaren.smpserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PlanRoutes {

    /** A spot-check plan catches up on the picture times it missed, but no further back than this. */
    static final int CATCH_UP_DAYS = 2;

    private PlanRoutes() {
    }

    static void register(StubServer s) {
        s.route("overlookplans/overlookPlansList", c -> list(c, "inspectionPlans"));
        s.route("overlookplans/addOverlookPlan", PlanRoutes::addInspection);
        s.route("overlookplans/switchOverlookPlan", c -> onOff(c, "inspectionPlans", "planId"));
        s.route("overlookplans/deleteOverlookPlan", c -> delete(c, "inspectionPlans", "planId"));
        s.route("overlookplans/overlookPlanInfo", c -> info(c, "inspectionPlans"));
        s.route("antitheifplans/antitheifPlanList", c -> list(c, "guardPlans"));
        s.route("antitheifplans/addAntitheifPlan", c -> addWatch(c, "guardPlans"));
        s.route("antitheifplans/switchAntitheifPlan", c -> onOff(c, "guardPlans", "id"));
        s.route("antitheifplans/deleteAntitheifPlan", c -> delete(c, "guardPlans", "id"));
        s.route("antitheifplans/antitheifPlanInfo", c -> info(c, "guardPlans"));
        s.route("outworkingplans/outworkingplanList", c -> list(c, "dutyPlans"));
        s.route("outworkingplans/addOutworkingplan", c -> addWatch(c, "dutyPlans"));
        s.route("outworkingplans/switchOutworkingplan", c -> onOff(c, "dutyPlans", "planId"));
        s.route("outworkingplans/deleteOutworkingplan", c -> delete(c, "dutyPlans", "planId"));
        s.route("outworkingplans/outworkingplanInfo", c -> info(c, "dutyPlans"));
    }

    static String source(String table) {
        return table.equals("dutyPlans") ? "1" : table.equals("guardPlans") ? "2" : "3";
    }

    private static Object creator(Map<String, Object> p) {
        return p.get("createrId") != null ? p.get("createrId") : p.get("userId");
    }

    /** A user sees a plan he created or receives, or one covering a store of his. */
    static boolean canSeePlan(Db db, Map<String, Object> me, Map<String, Object> p) {
        if (Db.same(creator(p), me.get("id")) || Db.same(p.get("receiverId"), me.get("id"))) {
            return true;
        }
        Set<String> mine = Data.storeIds(db, me);
        for (String id : Util.texts(p.get("storeIds"))) {
            if (mine.contains(id)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> plan(Call c, Map<String, Object> me, String table, String id) throws StubServer.Fail {
        Map<String, Object> p = c.db.first(table, "id", id);
        if (p == null || !canSeePlan(c.db, me, p)) {
            throw new StubServer.Fail("该计划已删除！");
        }
        return p;
    }

    /** The cameras of a plan: device records, in the plan's order. */
    private static List<Map<String, Object>> cameras(Db db, Map<String, Object> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String item : Util.split(Db.text(p.get("patrolAreas")))) {
            String[] parts = item.split("-");
            Map<String, Object> d = db.first("devices", "id", parts.length > 1 ? parts[1] : parts[0]);
            if (d != null) {
                out.add(d);
            }
        }
        return out;
    }

    /** Checks "storeId-deviceId-channelNo" items against the plan's stores and the devices. */
    private static String checkedAreas(Call c, List<String> stores, String areas) throws StubServer.Fail {
        List<String> items = Util.split(areas);
        if (items.isEmpty()) {
            throw new StubServer.Fail("请选择巡查区域");
        }
        for (String item : items) {
            String[] parts = item.split("-");
            Map<String, Object> d = parts.length < 2 ? null : c.db.first("devices", "id", parts[1]);
            if (d == null || !stores.contains(Db.text(d.get("storeId")))) {
                throw new StubServer.Fail("摄像头不属于所选门店: " + item);
            }
        }
        return String.join(",", items);
    }

    private static List<String> checkedStores(Call c, Map<String, Object> me, List<String> asked) throws StubServer.Fail {
        if (asked.isEmpty()) {
            throw new StubServer.Fail("请选择门店");
        }
        List<String> ids = Data.storeIdsChecked(c.db, asked);
        Set<String> mine = Data.storeIds(c.db, me);
        for (String id : ids) {
            if (!mine.contains(id)) {
                throw new StubServer.Fail("无权为该门店创建计划: " + Data.storeName(c.db, id));
            }
        }
        return ids;
    }

    private static List<Object> longs(List<String> ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) {
            out.add(Db.asLong(id));
        }
        return out;
    }

    private static String onOffText(Map<String, Object> p) {
        return Db.text(p.get("status")).equals("1") ? "关闭" : "开启";
    }

    private static List<Map<String, Object>> captures(Call c, String table, Map<String, Object> p) {
        List<Map<String, Object>> files = c.db.select("files", f -> Db.text(f.get("source")).equals(source(table))
                && Db.same(f.get("planId"), p.get("id")));
        files.sort((a, b) -> Db.text(b.get("createTime")).compareTo(Db.text(a.get("createTime"))));
        return files;
    }

    private static String areaNames(Db db, Map<String, Object> p) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> d : cameras(db, p)) {
            names.add(Db.text(d.get("dName")));
        }
        return String.join(",", names);
    }

    /** The plans of a kind the user sees (planId narrows to one), newest first, as the list rows show them. */
    private static Object list(Call c, String table) throws StubServer.Fail {
        Map<String, Object> me = MessageRoutes.self(c);
        if (table.equals("inspectionPlans")) {
            catchUp(c);
        }
        String planId = c.opt("planId");
        List<Map<String, Object>> plans = new ArrayList<>();
        for (Map<String, Object> p : c.db.table(table)) {
            if (canSeePlan(c.db, me, p) && (planId.isEmpty() || Db.same(p.get("id"), planId))) {
                plans.add(p);
            }
        }
        plans.sort((a, b) -> Db.text(b.get("createTime")).compareTo(Db.text(a.get("createTime"))));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : plans) {
            List<Map<String, Object>> files = captures(c, table, p);
            String firstPic = files.isEmpty() ? "" : c.fileUrl(files.get(0).get("key"));
            List<String> stores = Util.texts(p.get("storeIds"));
            Map<String, Object> creatorUser = c.db.first("users", "id", creator(p));
            String creatorRole = creatorUser == null ? "" : Data.roleName(c.db, creatorUser);
            if (table.equals("inspectionPlans")) {
                rows.add(Util.rec("planId", p.get("id"), "planName", p.get("planName"), "storeCount", stores.size(),
                        "storeName", Data.joinNames(c.db, stores), "patrolTime", p.get("planTimes"),
                        "createName", Data.nickname(c.db, creator(p)), "createRoleName", creatorRole,
                        "firstPic", firstPic, "fstatus", onOffText(p)));
            } else {
                Map<String, Object> receiver = c.db.first("users", "id", p.get("receiverId"));
                rows.add(Util.rec("planId", p.get("id"), "storeName", Data.joinNames(c.db, stores),
                        "patrolTime", p.get("startTime") + "-" + p.get("endTime"), "patrolArea", areaNames(c.db, p),
                        "receiverName", receiver == null ? "" : receiver.get("nickname"),
                        "receiverRoleName", receiver == null ? "" : Data.roleName(c.db, receiver),
                        "createrName", Data.nickname(c.db, creator(p)), "createRoleName", creatorRole,
                        "firstPic", firstPic, "status", onOffText(p)));
            }
        }
        return Util.rec("pList", rows);
    }

    /** A spot-check plan: name, stores, cameras, one to three times a day ("HH:mm" joined by commas). */
    private static Object addInspection(Call c) throws StubServer.Fail {
        Map<String, Object> me = MessageRoutes.self(c);
        String name = c.need("planName");
        List<String> stores = checkedStores(c, me, c.list("storeIds"));
        String areas = checkedAreas(c, stores, c.need("patrolAreas"));
        List<String> times = new ArrayList<>();
        for (String t : c.list("planTimes")) {
            LocalTime lt = clock(t);
            if (lt == null) {
                throw new StubServer.Fail("无效的巡店时间: " + t);
            }
            String hm = lt.format(DateTimeFormatter.ofPattern("HH:mm"));
            if (!times.contains(hm)) {
                times.add(hm);
            }
        }
        if (times.isEmpty() || times.size() > 3) {
            throw new StubServer.Fail("每天可设置1到3个巡店时间");
        }
        for (Map<String, Object> p : c.db.table("inspectionPlans")) {
            if (Db.same(creator(p), me.get("id")) && name.equals(p.get("planName"))) {
                throw new StubServer.Fail("计划名称已存在");
            }
        }
        Map<String, Object> p = c.db.insert("inspectionPlans", Util.rec("planName", name, "storeIds", longs(stores),
                "patrolAreas", areas, "planTimes", String.join(",", times), "userId", me.get("id"), "status", "0",
                "createTime", Util.fmt(Util.now()), "lastRun", Util.fmt(Util.now())));
        c.message = "计划创建成功";
        return Util.rec("planId", p.get("id"));
    }

    /** An anti-theft or off-post plan: stores, a time window ("HH:mm"), a receiver, cameras. */
    private static Object addWatch(Call c, String table) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String createrId = c.opt("createrId");
        if (!createrId.isEmpty() && !Db.same(createrId, me.get("id"))) {
            throw new StubServer.Fail("创建人与登录用户不符");
        }
        List<String> stores = checkedStores(c, me, c.list("storeIds"));
        String areas = checkedAreas(c, stores, c.need("patrolAreas"));
        LocalTime start = clock(c.need("startTime"));
        LocalTime end = clock(c.need("endTime"));
        if (start == null || end == null || start.equals(end)) {
            throw new StubServer.Fail("无效的时间段");
        }
        Map<String, Object> receiver = c.db.first("users", "id", c.need("receiverId"));
        if (receiver == null || !Data.enabled(receiver) || !Data.canSee(c.db, me, receiver)) {
            throw new StubServer.Fail("接收人不存在");
        }
        if (table.equals("guardPlans")) {
            // One anti-theft plan per store: the new plan takes its stores over from the plans that had them
            // (with their cameras there); a plan left without a store is deleted with its pictures.
            for (Map<String, Object> old : new ArrayList<>(c.db.table(table))) {
                List<String> kept = Util.texts(old.get("storeIds"));
                if (!kept.removeAll(stores)) {
                    continue;
                }
                if (kept.isEmpty()) {
                    remove(c, table, old);
                    continue;
                }
                List<String> areasKept = new ArrayList<>();
                for (String item : Util.split(Db.text(old.get("patrolAreas")))) {
                    String[] parts = item.split("-");
                    Map<String, Object> d = parts.length < 2 ? null : c.db.first("devices", "id", parts[1]);
                    if (d != null && kept.contains(Db.text(d.get("storeId")))) {
                        areasKept.add(item);
                    }
                }
                old.put("storeIds", longs(kept));
                old.put("patrolAreas", String.join(",", areasKept));
            }
        }
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        Map<String, Object> p = c.db.insert(table, Util.rec("storeIds", longs(stores), "createrId", me.get("id"),
                "startTime", start.format(hm), "endTime", end.format(hm), "receiverId", receiver.get("id"),
                "patrolAreas", areas, "status", "0", "createTime", Util.fmt(Util.now())));
        c.message = (table.equals("guardPlans") ? "防盗" : "脱岗") + "计划创建成功，接收人：" + receiver.get("nickname");
        return Util.rec("planId", p.get("id"));
    }

    /** "22:00", "22:00:00" or a full time -> its clock time. */
    private static LocalTime clock(String t) {
        String s = t.trim();
        if (s.matches("\\d{1,2}:\\d{2}(:\\d{2})?")) {
            String[] p = s.split(":");
            int h = Integer.parseInt(p[0]);
            int m = Integer.parseInt(p[1]);
            return h < 24 && m < 60 ? LocalTime.of(h, m) : null;
        }
        LocalDateTime full = Util.time(s);
        return full == null ? null : full.toLocalTime().withSecond(0);
    }

    /** Switches a plan on (flag "0") or off ("1"); the creator or the receiver may. */
    private static Object onOff(Call c, String table, String key) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> p = plan(c, me, table, c.need(key));
        if (!Db.same(creator(p), me.get("id")) && !Db.same(p.get("receiverId"), me.get("id"))) {
            throw new StubServer.Fail("无权修改该计划");
        }
        String flag = c.need("flag");
        if (!flag.equals("0") && !flag.equals("1")) {
            throw new StubServer.Fail("无效的开关: " + flag);
        }
        if (table.equals("inspectionPlans") && flag.equals("0") && Db.text(p.get("status")).equals("1")) {
            // Switched back on: the pictures start from now, not from when it was switched off.
            p.put("lastRun", Util.fmt(Util.now()));
        }
        p.put("status", flag);
        return Util.rec("planId", p.get("id"), "fstatus", onOffText(p));
    }

    /** Deletes a plan the user created, with its pictures. */
    private static Object delete(Call c, String table, String key) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> p = plan(c, me, table, c.need(key));
        if (!Db.same(creator(p), me.get("id")) && Data.level(c.db, me) > 1) {
            throw new StubServer.Fail("只有创建人可以删除该计划");
        }
        remove(c, table, p);
        return null;
    }

    /** Takes a plan out of the data, with the pictures it took and their stored objects. */
    private static void remove(Call c, String table, Map<String, Object> p) {
        List<Map<String, Object>> files = captures(c, table, p);
        c.db.table("files").removeAll(files);
        for (Map<String, Object> f : files) {
            c.server.files.remove(Files.BUCKET + "/" + Files.key(f.get("key")));
        }
        c.db.table(table).remove(p);
    }

    /**
     * A plan's pictures, newest first, one page (pageNumber from 0, pageTotal per page), grouped by day:
     * {fstatus, fileSort: [{time, fList}]}; the anti-theft plan also gives its stores, window, cameras and
     * receiver.
     */
    private static Object info(Call c, String table) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        if (table.equals("inspectionPlans")) {
            catchUp(c);
        }
        Map<String, Object> p = plan(c, me, table, c.need("planId"));
        int page = (int) c.num("pageNumber", 0);
        int size = (int) c.num("pageTotal", 20);
        if (size <= 0 || page < 0) {
            throw new StubServer.Fail("无效的分页参数");
        }
        List<Map<String, Object>> files = captures(c, table, p);
        Map<String, List<Map<String, Object>>> byDay = new LinkedHashMap<>();
        for (int i = page * size; i < Math.min(files.size(), (page + 1) * size); i++) {
            Map<String, Object> f = files.get(i);
            String day = Db.text(f.get("createTime"));
            byDay.computeIfAbsent(day.length() >= 10 ? day.substring(0, 10) : day, k -> new ArrayList<>())
                    .add(Data.bfile(c, f));
        }
        List<Map<String, Object>> sort = new ArrayList<>();
        byDay.forEach((day, list) -> sort.add(Util.rec("time", day, "fList", list)));
        Map<String, Object> out = Util.rec("fstatus", onOffText(p), "fileSort", sort);
        if (!table.equals("inspectionPlans")) {
            Map<String, Object> receiver = c.db.first("users", "id", p.get("receiverId"));
            out.put("storeName", Data.joinNames(c.db, Util.texts(p.get("storeIds"))));
            out.put("patrolTime", p.get("startTime") + "-" + p.get("endTime"));
            out.put("patrolArea", areaNames(c.db, p));
            out.put("receiverName", receiver == null ? "" : receiver.get("nickname"));
        }
        return out;
    }

    /**
     * Takes the spot-check pictures that fell due since each plan's last run (while it was on): one picture
     * from each of its cameras at each plan time, and a 巡店 message to the creator.
     */
    static void catchUp(Call c) {
        LocalDateTime now = Util.now();
        for (Map<String, Object> p : c.db.table("inspectionPlans")) {
            LocalDateTime last = Util.time(p.get("lastRun"));
            if (last == null) {
                last = now;
            }
            p.put("lastRun", Util.fmt(now));
            if (!Db.text(p.get("status")).equals("0")) {
                continue;
            }
            if (last.isBefore(now.minusDays(CATCH_UP_DAYS))) {
                last = now.minusDays(CATCH_UP_DAYS);
            }
            for (LocalDate d = last.toLocalDate(); !d.isAfter(now.toLocalDate()); d = d.plusDays(1)) {
                for (String t : Util.split(Db.text(p.get("planTimes")))) {
                    LocalTime lt = clock(t);
                    LocalDateTime due = lt == null ? null : d.atTime(lt);
                    if (due == null || !due.isAfter(last) || due.isAfter(now)) {
                        continue;
                    }
                    String stamp = due.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
                    Object firstFile = null;
                    for (Map<String, Object> cam : cameras(c.db, p)) {
                        String key = "smartcat-app/plan/overlook/" + p.get("id") + "_" + cam.get("id") + "_" + stamp + ".jpg";
                        Files.placeholder(c.server, key);
                        Map<String, Object> f = c.db.insert("files", Util.rec("key", key, "source", "3",
                                "planId", p.get("id"), "deviceId", cam.get("id"), "storeId", cam.get("storeId"),
                                "fileTime", Util.fmt(due), "createTime", Util.fmt(due)));
                        if (firstFile == null) {
                            firstFile = f.get("id");
                        }
                    }
                    if (firstFile != null) {
                        Map<String, Object> m = Data.message(c.db, creator(p), "0", "巡店", p.get("id"), firstFile,
                                p.get("planName") + " 已完成抓拍");
                        m.put("createTime", Util.fmt(due));
                    }
                }
            }
        }
    }
}
