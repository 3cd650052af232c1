/*
 * Server stand-in: the workshop director's (车间主任) work: the cars waiting to be dispatched, the
 * extra items (增项) waiting to be dispatched, the cars in work; dispatching a car to technicians, a station and
 * an expected duration, redispatching it or sending it back for rework, cancelling a dispatch, a work order
 * for a walk-in car, and finishing a car's work with its QC video.
 *
 * The cars are the visits of "preChecks" (ConsultantRoutes keeps that table and its stages). A visit is
 *   waiting for dispatch (待派工): open (pre-checked, not handed back), no dispatchTime, not finished and the
 *     dispatch not cancelled (noDispatchTime);
 *   in work (待完工): open, dispatchTime set, not finished;
 *   waiting with extra items (待增派): open, dispatched, and one of its extraProjects has neither dispatchTime
 *     nor cancelTime.
 * Fields this class adds to a visit: technicianIds (user ids), station ("工位三"), workMinutes (the expected
 * duration the director chose), redispatchTime, reworkTime (shown as the row's 重派 / 返工 marks through
 * jobType), noDispatchTime, and the click/confirm times of each step. An extra item gets dispatchTime,
 * technicianIds, station and workMinutes when dispatched, cancelTime when its dispatch is cancelled.
 */
package com.caltaren.smpserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class WorkshopRoutes {

    static final String TABLE = ConsultantRoutes.TABLE;
    static final String EXTRAS = ConsultantRoutes.EXTRAS;
    /** Role of the technicians the director dispatches to, and of the service advisors (SA). */
    static final String TECHNICIAN_ROLE = "12";
    static final String SA_ROLE = "5";

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("MM-dd HH:mm");

    private WorkshopRoutes() {
    }

    static void register(StubServer s) {
        s.route("sd/getDispatchingList", WorkshopRoutes::dispatchingList);
        s.route("sd/getWaitFinishList", WorkshopRoutes::waitFinishList);
        s.route("sd/getDispatchInfo", WorkshopRoutes::dispatchInfo);
        s.route("sd/getArtificerAndSaList", WorkshopRoutes::people);
        s.route("sd/changeDispatch", WorkshopRoutes::changeDispatch);
        s.route("sd/endDispatch", WorkshopRoutes::endDispatch);
        s.route("sd/finishWork", WorkshopRoutes::finishWork);
    }

    // ---------------------------------------------------------------- stages

    private static boolean set(Object v) {
        return ConsultantRoutes.set(v);
    }

    static boolean waitingDispatch(Map<String, Object> r) {
        return ConsultantRoutes.open(r) && !set(r.get("dispatchTime")) && !ConsultantRoutes.finished(r)
                && !set(r.get("noDispatchTime"));
    }

    static boolean inWork(Map<String, Object> r) {
        return ConsultantRoutes.open(r) && set(r.get("dispatchTime")) && !ConsultantRoutes.finished(r);
    }

    /** The extra items of a visit that still wait to be dispatched. */
    static List<Map<String, Object>> pendingExtras(Db db, Map<String, Object> r) {
        return db.select(EXTRAS, e -> Db.same(e.get("preCheckId"), r.get("id")) && !set(e.get("dispatchTime"))
                && !set(e.get("cancelTime")));
    }

    static boolean waitingExtras(Db db, Map<String, Object> r) {
        return ConsultantRoutes.open(r) && set(r.get("dispatchTime")) && !pendingExtras(db, r).isEmpty();
    }

    /** "施工中" (in work) with 重派 / 返工 appended once the car was redispatched / sent back for rework. */
    private static String jobType(Map<String, Object> r) {
        return "施工中" + (set(r.get("redispatchTime")) ? "重派" : "") + (set(r.get("reworkTime")) ? "返工" : "");
    }

    private static String fmt(Object v, DateTimeFormatter f) {
        LocalDateTime t = Util.time(v);
        return t == null ? "" : t.format(f);
    }

    private static List<Map<String, Object>> visits(Call c, Set<String> stores,
                                                    java.util.function.Predicate<Map<String, Object>> test) {
        return c.db.select(TABLE, r -> stores.contains(Db.text(r.get("storeId"))) && test.test(r));
    }

    private static boolean plateHas(Map<String, Object> r, String keyWord) {
        return keyWord.isEmpty() || Db.text(r.get("plateNumber")).contains(keyWord.toUpperCase());
    }

    /** The three counts every workshop list answers (the tab labels). */
    private static Map<String, Object> counts(Call c, Set<String> stores) {
        return Util.rec("waitDispatchCount", String.valueOf(visits(c, stores, WorkshopRoutes::waitingDispatch).size()),
                "waitExtraCount", String.valueOf(visits(c, stores, r -> waitingExtras(c.db, r)).size()),
                "waitFinishCount", String.valueOf(visits(c, stores, WorkshopRoutes::inWork).size()));
    }

    // ---------------------------------------------------------------- the lists to dispatch

    /**
     * BDispatchingResult {waitDispatchCount, waitExtraCount, waitFinishCount, wList}: type "0" the cars
     * waiting for dispatch, "1" the cars whose extra items wait; plates containing keyWord. sort picks the
     * time: "2" reception (preCheckTime), "0" waiting (enterTime, the arrival), "1" delivery (predictTime);
     * sortBy "1" latest first, anything else earliest first (the longest waiting, the soonest due).
     * A row: preCheckId, plateNumber, enterTime and predictTime ("yyyy-MM-dd HH:mm"), projectName (the
     * order's projects, or the waiting extra items), saName.
     */
    private static Object dispatchingList(Call c) throws StubServer.Fail {
        Map<String, Object> me = MessageRoutes.self(c);
        Set<String> stores = Data.storeIds(c.db, me);
        String type = c.opt("type").isEmpty() ? "0" : c.opt("type");
        if (!type.equals("0") && !type.equals("1")) {
            throw new StubServer.Fail("不支持的列表类型: " + type);
        }
        String keyWord = c.opt("keyWord");
        List<Map<String, Object>> shown = visits(c, stores, r -> (type.equals("0") ? waitingDispatch(r)
                : waitingExtras(c.db, r)) && plateHas(r, keyWord));
        String field;
        switch (c.opt("sort")) {
            case "0":
                field = "enterTime";
                break;
            case "1":
                field = "predictTime";
                break;
            default:
                field = "preCheckTime";
        }
        Comparator<Map<String, Object>> order = Comparator.comparing(r -> Util.time(r.get(field)),
                Comparator.nullsLast(Comparator.naturalOrder()));
        shown.sort(c.opt("sortBy").equals("1") ? order.reversed() : order);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : shown) {
            String project = Db.text(r.get("projectTypes"));
            if (type.equals("1")) {
                List<String> names = new ArrayList<>();
                for (Map<String, Object> e : pendingExtras(c.db, r)) {
                    names.add(Db.text(e.get("extraName")));
                }
                project = String.join(",", names);
            }
            list.add(Util.rec("preCheckId", Db.text(r.get("id")), "plateNumber", r.get("plateNumber"),
                    "enterTime", fmt(r.get("enterTime"), MINUTE), "predictTime", fmt(r.get("predictTime"), MINUTE),
                    "projectName", project, "saName", Data.nickname(c.db, r.get("saId"))));
        }
        Map<String, Object> out = counts(c, stores);
        out.put("wList", list);
        return out;
    }

    // ---------------------------------------------------------------- the cars in work

    /**
     * BWaitFinishResult {counts, wList}: the cars in work, plates containing keyWord, soonest promised
     * delivery first. A row's stage times are "MM-dd HH:mm" ("" not reached); waitTime is the minutes since
     * arrival; jobType "施工中" with 重派 / 返工 appended when the car was redispatched / reworked.
     */
    private static Object waitFinishList(Call c) throws StubServer.Fail {
        Map<String, Object> me = MessageRoutes.self(c);
        Set<String> stores = Data.storeIds(c.db, me);
        String keyWord = c.opt("keyWord");
        List<Map<String, Object>> shown = visits(c, stores, r -> inWork(r) && plateHas(r, keyWord));
        shown.sort(Comparator.comparing(r -> Util.time(r.get("predictTime")),
                Comparator.nullsLast(Comparator.naturalOrder())));
        LocalDateTime now = Util.now();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : shown) {
            LocalDateTime enter = Util.time(r.get("enterTime"));
            list.add(Util.rec("preCheckId", Db.text(r.get("id")), "plateNumber", r.get("plateNumber"),
                    "enterTime", fmt(r.get("enterTime"), SHORT), "preCheckTime", fmt(r.get("preCheckTime"), SHORT),
                    "dispatchTime", fmt(r.get("dispatchTime"), SHORT), "workingTime", fmt(r.get("workTime"), SHORT),
                    "finishTime", fmt(r.get("finishTime"), SHORT), "predictTime", fmt(r.get("predictTime"), MINUTE),
                    "saName", Data.nickname(c.db, r.get("saId")),
                    "waitTime", enter == null ? "" : String.valueOf(java.time.Duration.between(enter, now).toMinutes()),
                    "jobType", jobType(r)));
        }
        Map<String, Object> out = counts(c, stores);
        out.put("wList", list);
        return out;
    }

    // ---------------------------------------------------------------- the dispatch form

    /** The store the director works for (the first of the user's stores), or a failure. */
    private static Map<String, Object> myStore(Call c, Map<String, Object> me) throws StubServer.Fail {
        Set<String> stores = Data.storeIds(c.db, me);
        if (stores.isEmpty()) {
            throw new StubServer.Fail("该账号未关联门店");
        }
        return Data.store(c.db, stores.iterator().next());
    }

    /**
     * BDispatchingInfoResult: type 0, the dispatch of a visit (plateNumber, projectTypes, its technicians as
     * tList [{techId, techName}], stationName and predictTime = the expected minutes, "" before a dispatch),
     * with its store's stationCount; type 1 (no preCheckId: a new order), the stationCount of the user's store.
     */
    private static Object dispatchInfo(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String id = c.opt("preCheckId");
        if (id.isEmpty()) {
            Map<String, Object> store = myStore(c, me);
            return Util.rec("plateNumber", "", "predictTime", "", "projectTypes", "",
                    "stationCount", Db.text(store.get("stationCount")), "stationName", "", "tList", new ArrayList<>());
        }
        Map<String, Object> r = ConsultantRoutes.find(c, me, id);
        Map<String, Object> store = Data.store(c.db, r.get("storeId"));
        List<Map<String, Object>> techs = new ArrayList<>();
        for (String t : Util.texts(r.get("technicianIds"))) {
            techs.add(Util.rec("techId", t, "techName", Data.nickname(c.db, t)));
        }
        return Util.rec("plateNumber", r.get("plateNumber"),
                "predictTime", set(r.get("workMinutes")) ? Db.text(r.get("workMinutes")) : "",
                "projectTypes", Db.text(r.get("projectTypes")),
                "stationCount", store == null ? "0" : Db.text(store.get("stationCount")),
                "stationName", Db.text(r.get("station")), "tList", techs);
    }

    /**
     * Users of a role who work for one of these stores: those who can log in, and every technician (the
     * technicians' own accounts, opened from the picker's 管理, are made without a login, sysType "-2").
     */
    private static List<Map<String, Object>> staff(Db db, Set<String> stores, String roleId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : db.where("users", "roleId", roleId)) {
            if (!Data.enabled(u) && !roleId.equals(TECHNICIAN_ROLE)) {
                continue;
            }
            for (String s : Data.storeIds(db, u)) {
                if (stores.contains(s)) {
                    out.add(u);
                    break;
                }
            }
        }
        return out;
    }

    /**
     * BArtificerAndSaResult {memberList: [{groupName, groupList: [{userId, nickname, groupName}]}]}: type "0"
     * the technicians of the user's stores, "1" the service advisors; grouped by the name's first character.
     */
    private static Object people(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String type = c.opt("type");
        if (!type.equals("0") && !type.equals("1")) {
            throw new StubServer.Fail("未知的类型: " + type);
        }
        List<Map<String, Object>> users = staff(c.db, Data.storeIds(c.db, me), type.equals("0") ? TECHNICIAN_ROLE : SA_ROLE);
        users.sort(Comparator.comparing(u -> Db.text(u.get("nickname"))));
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> u : users) {
            String name = Db.text(u.get("nickname"));
            String group = name.isEmpty() ? "#" : name.substring(0, 1);
            groups.computeIfAbsent(group, k -> new ArrayList<>())
                    .add(Util.rec("userId", Db.text(u.get("id")), "nickname", name, "groupName", group));
        }
        List<Map<String, Object>> members = new ArrayList<>();
        groups.forEach((g, list) -> members.add(Util.rec("groupName", g, "groupList", list)));
        return Util.rec("memberList", members);
    }

    /** The technician ids asked for, each a technician of the visit's store. */
    private static List<String> technicians(Call c, Object storeId) throws StubServer.Fail {
        List<String> ids = c.list("technicianIds");
        if (ids.isEmpty()) {
            throw new StubServer.Fail("请选择技师");
        }
        Set<String> store = new java.util.HashSet<>();
        store.add(Db.text(storeId));
        List<Map<String, Object>> techs = staff(c.db, store, TECHNICIAN_ROLE);
        for (String id : ids) {
            if (techs.stream().noneMatch(u -> Db.same(u.get("id"), id))) {
                throw new StubServer.Fail("技师不存在或不属于该门店: " + id);
            }
        }
        return ids;
    }

    private static int minutes(Call c) throws StubServer.Fail {
        long m = c.num("predictTime", -1);
        if (m < 0) {
            throw new StubServer.Fail("预计用时错误");
        }
        return (int) m;
    }

    /** Puts a dispatch (technicians, station, expected minutes, times) on a visit or an extra item. */
    private static void dispatch(Map<String, Object> target, List<String> techs, String station, int minutes,
                                 Call c, String now) {
        target.put("technicianIds", new ArrayList<>(techs));
        if (!station.isEmpty()) {
            target.put("station", station);
        }
        target.put("workMinutes", minutes);
        target.put("dispatchTime", now);
        target.put("dispatchClickTime", c.opt("clickTime"));
        target.put("dispatchConfirmTime", c.opt("confirmTime"));
    }

    /**
     * The dispatch form's confirm. type "0": a work order for a walk-in car (plateNumber, saId; no open visit
     * of the plate): a new visit, in work at once when technicians are named, else waiting for dispatch.
     * "1": dispatches a waiting car (and any extra items it has); "2" redispatches a car in work to other
     * technicians; "3" sends it back for rework (work starts again now); both mark the row. "4" dispatches
     * the extra items that wait. Each sets the technicians, the station and the expected minutes
     * (predictTime); a dispatch needs technicians. Answers {preCheckId}.
     */
    private static Object changeDispatch(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String type = c.need("type");
        String now = Util.fmt(Util.now());
        String station = c.opt("station");
        String projects = String.join(",", Util.split(c.opt("projectTypes")));
        Map<String, Object> r;
        if (type.equals("0")) {
            Map<String, Object> store = myStore(c, me);
            String plate = c.opt("plateNumber").toUpperCase();
            if (plate.isEmpty()) {
                throw new StubServer.Fail("车牌号不能为空");
            }
            if (ConsultantRoutes.openVisit(c, Data.storeIds(c.db, me), plate) != null) {
                throw new StubServer.Fail("该车辆还未交车,请先交车后再次派工");
            }
            String saId = c.need("saId");
            Set<String> storeIds = new java.util.HashSet<>();
            storeIds.add(Db.text(store.get("id")));
            if (staff(c.db, storeIds, SA_ROLE).stream().noneMatch(u -> Db.same(u.get("id"), saId))) {
                throw new StubServer.Fail("服务顾问不存在: " + saId);
            }
            int minutes = minutes(c);
            List<String> techs = c.list("technicianIds").isEmpty() ? null : technicians(c, store.get("id"));
            LocalDateTime t = Util.now();
            r = c.db.insert(TABLE, Util.rec("storeId", Util.toInt(store.get("id")), "plateNumber", plate,
                    "enterTime", now, "saId", Util.toInt(saId), "projectTypes", projects,
                    "predictTime", Util.fmt(t.plusMinutes(Math.max(minutes, 1))), "preCheckTime", now,
                    "walkIn", "1", "createrId", me.get("id"), "dispatchTime", "", "workTime", "", "finishTime", "",
                    "checkUrl", "", "deliverTime", ""));
            if (techs != null) {
                dispatch(r, techs, station, minutes, c, now);
                r.put("workTime", now);
            } else if (!station.isEmpty()) {
                r.put("station", station);
            }
            return Util.rec("preCheckId", Db.text(r.get("id")));
        }
        r = ConsultantRoutes.find(c, me, c.need("preCheckId"));
        switch (type) {
            case "1": {
                if (!waitingDispatch(r)) {
                    throw new StubServer.Fail(inWork(r) ? "该车已派工" : "该车不在待派工状态");
                }
                List<String> techs = technicians(c, r.get("storeId"));
                int minutes = minutes(c);
                dispatch(r, techs, station, minutes, c, now);
                r.put("workTime", now);
                if (!projects.isEmpty()) {
                    r.put("projectTypes", projects);
                }
                for (Map<String, Object> e : pendingExtras(c.db, r)) {
                    dispatch(e, techs, station, minutes, c, now);
                }
                break;
            }
            case "2":
            case "3": {
                if (!inWork(r)) {
                    throw new StubServer.Fail("该车不在施工中");
                }
                List<String> techs = technicians(c, r.get("storeId"));
                dispatch(r, techs, station, minutes(c), c, now);
                if (!projects.isEmpty()) {
                    r.put("projectTypes", projects);
                }
                if (type.equals("2")) {
                    r.put("redispatchTime", now);
                } else {
                    r.put("reworkTime", now);
                    r.put("workTime", now);
                }
                break;
            }
            case "4": {
                List<Map<String, Object>> extras = pendingExtras(c.db, r);
                if (!ConsultantRoutes.open(r) || extras.isEmpty()) {
                    throw new StubServer.Fail("该车没有待增派的项目");
                }
                List<String> techs = technicians(c, r.get("storeId"));
                int minutes = minutes(c);
                for (Map<String, Object> e : extras) {
                    dispatch(e, techs, station, minutes, c, now);
                }
                if (ConsultantRoutes.finished(r)) {
                    // The car was finished: the extra items put it back in work.
                    r.put("finishTime", "");
                    r.put("checkUrl", "");
                    r.put("workTime", now);
                }
                break;
            }
            default:
                throw new StubServer.Fail("未知的派工类型: " + type);
        }
        return Util.rec("preCheckId", Db.text(r.get("id")));
    }

    /**
     * Cancels a dispatch. type "0" (待派工): the car needs no workshop work and leaves the list; "1" (待增派):
     * the extra items waiting are cancelled; "2" (待完工): the car's dispatch is undone and it waits for
     * dispatch again. clickTime / confirmTime are kept.
     */
    private static Object endDispatch(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> r = ConsultantRoutes.find(c, me, c.need("preCheckId"));
        String now = Util.fmt(Util.now());
        switch (c.need("type")) {
            case "0":
                if (!waitingDispatch(r)) {
                    throw new StubServer.Fail("该车不在待派工状态");
                }
                r.put("noDispatchTime", now);
                break;
            case "1": {
                List<Map<String, Object>> extras = pendingExtras(c.db, r);
                if (extras.isEmpty()) {
                    throw new StubServer.Fail("该车没有待增派的项目");
                }
                for (Map<String, Object> e : extras) {
                    e.put("cancelTime", now);
                }
                break;
            }
            case "2":
                if (!inWork(r)) {
                    throw new StubServer.Fail("该车不在施工中");
                }
                for (String f : new String[]{"dispatchTime", "workTime"}) {
                    r.put(f, "");
                }
                for (String f : new String[]{"technicianIds", "station", "workMinutes", "redispatchTime", "reworkTime"}) {
                    r.remove(f);
                }
                break;
            default:
                throw new StubServer.Fail("未知的类型: " + c.opt("type"));
        }
        r.put("endDispatchClickTime", c.opt("clickTime"));
        r.put("endDispatchConfirmTime", c.opt("confirmTime"));
        return Util.rec("preCheckId", Db.text(r.get("id")));
    }

    // ---------------------------------------------------------------- finishing

    /**
     * Finishes a car in work with its QC video (fileUrl: the object key on the file host, which must be
     * there): finishTime and checkUrl are set, the car leaves the workshop's lists and shows as 完工 to the
     * SA, and the order is counted with the store's finished repairs.
     */
    private static Object finishWork(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> r = ConsultantRoutes.find(c, me, c.need("preCheckId"));
        if (!inWork(r)) {
            throw new StubServer.Fail(ConsultantRoutes.finished(r) ? "该车已完工" : "该车还未派工");
        }
        if (c.opt("fileUrl").isEmpty()) {
            throw new StubServer.Fail("请先录制质检视频");
        }
        List<String> video = ConsultantRoutes.mediaKeys(c, c.opt("fileUrl"));
        LocalDateTime now = Util.now();
        r.put("finishTime", Util.fmt(now));
        r.put("checkUrl", video.get(0));
        r.put("finishId", me.get("id"));
        r.put("finishClickTime", c.opt("clickTime"));
        r.put("finishConfirmTime", c.opt("confirmTime"));
        LocalDateTime start = Util.time(r.get("workTime"));
        LocalDateTime enter = Util.time(r.get("enterTime"));
        if (start != null) {
            int station = 1 + Math.max(0, stationNumber(Db.text(r.get("station"))) - 1);
            c.server.flows.repairs.add(new Flows.Repair(Util.toInt(r.get("storeId")), start, now,
                    enter == null ? 0 : (int) Math.max(0, java.time.Duration.between(enter, start).toMinutes()),
                    station, Db.text(r.get("plateNumber"))));
        }
        return Util.rec("preCheckId", Db.text(r.get("id")));
    }

    /** "工位十二" -> 12 (StationSelectActivity's labels); 0 when it is not one. */
    static int stationNumber(String label) {
        String s = label.startsWith("工位") ? label.substring(2) : label;
        String digits = "零一二三四五六七八九";
        int total = 0;
        int current = 0;
        for (char ch : s.toCharArray()) {
            int d = digits.indexOf(ch);
            if (d >= 0) {
                current = d;
            } else if (ch == '十') {
                total += (current == 0 ? 1 : current) * 10;
                current = 0;
            } else if (ch == '百') {
                total += current * 100;
                current = 0;
            } else {
                return 0;
            }
        }
        return total + current;
    }
}
