/*
 * Server stand-in: the service advisor's (服务顾问) work: cars waiting at the gate (received or
 * ignored), the intake check that makes a pre-check order, handing finished cars back, the order's record
 * with its media, extra work items (增项) with their photos, past visits, the car types and the owners
 * known for a plate.
 *
 * One record in "preChecks" is one visit of a car, from the gate to the hand-over; its stage follows from
 * which of its times are set (empty = not yet):
 *   enterTime (at the gate) -> preCheckTime (intake done, the order exists) -> dispatchTime / workTime
 *   (workshop) -> finishTime (work done, checkUrl = QC video) -> deliverTime (handed back to the owner);
 *   ignoreTime: the SA ignored the car at the gate.
 * Waiting at the gate: no preCheckTime, ignoreTime or deliverTime. Open (待交车): preCheckTime set, no
 * deliverTime. Media are kept as object keys (comma-joined; a video or a voice note as "key_seconds") and
 * answered as addresses on this server's file host.
 * "extraProjects" holds the extra items of an order; dispatchTime stays empty until the workshop dispatches
 * the item (cancelTime: the workshop cancelled it). "owners" (per plate: name and phones), "cars" (per plate: car type) and "carTypes" (by brand).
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ConsultantRoutes {

    static final String TABLE = "preChecks";
    static final String EXTRAS = "extraProjects";
    /** A car taken for reception by an SA is held for this long unless released or received. */
    static final int LOCK_MINUTES = 30;

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("MM-dd HH:mm");
    private static final Pattern WITH_SECONDS = Pattern.compile("(.*)_(\\d+)");
    private static final String[] MEDIA = {"facadeUrls", "trimUrls", "vipUrls", "autographUrl", "saSpeech", "ownerSpeech",
            "checkUrl"};

    private ConsultantRoutes() {
    }

    static void register(StubServer s) {
        s.route("sa/getWaitCarList", ConsultantRoutes::waitList);
        s.route("sa/getPrecheckStatus", ConsultantRoutes::take);
        s.route("sa/hasCarPrecheck", ConsultantRoutes::plateInfo);
        s.route("sa/handleCar", ConsultantRoutes::handleCar);
        s.route("sa/addPreCheck", ConsultantRoutes::addPreCheck);
        s.route("sa/getWaitDeliverList", ConsultantRoutes::deliverList);
        s.route("sa/gainPreCheckList", ConsultantRoutes::record);
        s.route("sa/historyRecord", ConsultantRoutes::history);
        s.route("sa/delOwnerInfo", ConsultantRoutes::deleteOwner);
        s.route("sd/getCarType", ConsultantRoutes::carTypes);
        s.route("sd/getExtraProjectList", ConsultantRoutes::extras);
        s.route("sd/addExtraProject", ConsultantRoutes::addExtra);
        // The seed's pictures, videos and voice notes are on the file host, so that the screens can load them.
        for (Map<String, Object> r : s.db.table(TABLE)) {
            for (String field : MEDIA) {
                for (String entry : Util.split(Db.text(r.get(field)))) {
                    Files.placeholder(s, bare(entry));
                }
            }
        }
        for (Map<String, Object> e : s.db.table(EXTRAS)) {
            for (String k : Util.split(Db.text(e.get("picUrls")))) {
                Files.placeholder(s, k);
            }
        }
    }

    // ---------------------------------------------------------------- stages

    static boolean set(Object v) {
        return !Db.text(v).trim().isEmpty();
    }

    static boolean waiting(Map<String, Object> r) {
        return !set(r.get("preCheckTime")) && !set(r.get("ignoreTime")) && !set(r.get("deliverTime"));
    }

    static boolean open(Map<String, Object> r) {
        return set(r.get("preCheckTime")) && !set(r.get("deliverTime"));
    }

    static boolean finished(Map<String, Object> r) {
        return set(r.get("finishTime"));
    }

    /** Open and its promised delivery time has passed. */
    static boolean overdue(Map<String, Object> r) {
        LocalDateTime p = Util.time(r.get("predictTime"));
        return open(r) && p != null && p.isBefore(Util.now());
    }

    /** 0 at the gate, 1 pre-checked, 2 dispatched, 3 in work, 4 finished, 5 delivered, -1 ignored. */
    static String stage(Map<String, Object> r) {
        if (set(r.get("deliverTime"))) {
            return "5";
        }
        if (set(r.get("ignoreTime"))) {
            return "-1";
        }
        if (finished(r)) {
            return "4";
        }
        if (set(r.get("workTime"))) {
            return "3";
        }
        if (set(r.get("dispatchTime"))) {
            return "2";
        }
        return set(r.get("preCheckTime")) ? "1" : "0";
    }

    /** Held by another SA who took it for reception less than LOCK_MINUTES ago. */
    private static boolean heldByOther(Map<String, Object> r, Map<String, Object> me) {
        if (!set(r.get("lockUserId")) || Db.same(r.get("lockUserId"), me.get("id"))) {
            return false;
        }
        LocalDateTime t = Util.time(r.get("lockTime"));
        return t != null && t.plusMinutes(LOCK_MINUTES).isAfter(Util.now());
    }

    private static void release(Map<String, Object> r) {
        r.remove("lockUserId");
        r.remove("lockTime");
    }

    /** A visit of the user's stores by id. */
    static Map<String, Object> find(Call c, Map<String, Object> me, String id) throws StubServer.Fail {
        Map<String, Object> r = c.db.first(TABLE, "id", id);
        if (r == null || !Data.storeIds(c.db, me).contains(Db.text(r.get("storeId")))) {
            throw new StubServer.Fail("预检单不存在: " + id);
        }
        return r;
    }

    private static List<Map<String, Object>> inStores(Call c, Set<String> stores,
                                                      java.util.function.Predicate<Map<String, Object>> test) {
        return c.db.select(TABLE, r -> stores.contains(Db.text(r.get("storeId"))) && test.test(r));
    }

    /** The plate's open visit in these stores (the latest one), or null. */
    static Map<String, Object> openVisit(Call c, Set<String> stores, String plate) {
        Map<String, Object> found = null;
        for (Map<String, Object> r : inStores(c, stores, r -> open(r) && plate.equals(Db.text(r.get("plateNumber"))))) {
            if (found == null || Db.text(r.get("preCheckTime")).compareTo(Db.text(found.get("preCheckTime"))) > 0) {
                found = r;
            }
        }
        return found;
    }

    private static String plate(Call c, String name) {
        return c.opt(name).toUpperCase();
    }

    private static boolean matches(Map<String, Object> r, String keyWord) {
        return keyWord.isEmpty() || Db.text(r.get("plateNumber")).contains(keyWord);
    }

    // ---------------------------------------------------------------- times and files

    private static String fmt(Object v, DateTimeFormatter f) {
        LocalDateTime t = Util.time(v);
        return t == null ? "" : t.format(f);
    }

    /** A media entry without its "_seconds" suffix. */
    static String bare(String entry) {
        Matcher m = WITH_SECONDS.matcher(entry);
        return m.matches() ? m.group(1) : entry;
    }

    /** The object key behind an address the app got from this server (or a signed URL, or a key). */
    static String key(String keyOrUrl) {
        String s = keyOrUrl.trim();
        if (s.startsWith("http://") || s.startsWith("https://")) {
            int q = s.indexOf('?');
            if (q >= 0) {
                s = s.substring(0, q);
            }
            int b = s.indexOf("/" + Files.BUCKET + "/");
            if (b >= 0) {
                s = s.substring(b + Files.BUCKET.length() + 2);
            }
        }
        return Files.key(s);
    }

    /**
     * The keys of a comma-joined list of media the app sent (addresses or keys, a video or voice note as
     * "address_seconds"), each checked to be on the file host.
     */
    static List<String> mediaKeys(Call c, String csv) throws StubServer.Fail {
        List<String> out = new ArrayList<>();
        for (String entry : Util.split(csv)) {
            Matcher m = WITH_SECONDS.matcher(entry);
            String k = key(m.matches() ? m.group(1) : entry);
            if (!c.server.files.containsKey(Files.BUCKET + "/" + k)) {
                throw new StubServer.Fail("文件未上传: " + k);
            }
            out.add(m.matches() ? k + "_" + m.group(2) : k);
        }
        return out;
    }

    /** Stored keys as the app loads them: addresses on this server, "_seconds" kept. */
    static String mediaUrls(Call c, Object stored) {
        List<String> out = new ArrayList<>();
        for (String entry : Util.split(Db.text(stored))) {
            Matcher m = WITH_SECONDS.matcher(entry);
            out.add(m.matches() ? c.fileUrl(m.group(1)) + "_" + m.group(2) : c.fileUrl(entry));
        }
        return String.join(",", out);
    }

    // ---------------------------------------------------------------- owners

    static List<Map<String, Object>> owners(Db db, String plate) {
        return db.where("owners", "plateNumber", plate);
    }

    private static String firstOwner(Db db, String plate) {
        List<Map<String, Object>> o = owners(db, plate);
        return o.isEmpty() ? "" : Db.text(o.get(0).get("ownerName"));
    }

    private static String carType(Db db, String plate) {
        Map<String, Object> car = db.first("cars", "plateNumber", plate);
        return car == null ? "" : Db.text(car.get("carType"));
    }

    /** The owners of a plate as BReceivesList / BHandOwnerList: name, id, car type and phones. */
    private static List<Map<String, Object>> ownerList(Db db, String plate) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : owners(db, plate)) {
            List<Map<String, Object>> phones = new ArrayList<>();
            for (String p : Util.texts(o.get("phones"))) {
                phones.add(Util.rec("ownerName", o.get("ownerName"), "ownerPhone", p));
            }
            out.add(Util.rec("ownerName", o.get("ownerName"), "ownerId", Util.toInt(o.get("id")),
                    "carType", carType(db, plate), "phoneList", phones));
        }
        return out;
    }

    /** Keeps the owner, phone and car type an intake names for the plate. */
    private static void remember(Db db, String plate, String name, String phone, String type) {
        if (!name.isEmpty()) {
            Map<String, Object> owner = null;
            for (Map<String, Object> o : owners(db, plate)) {
                if (Db.text(o.get("ownerName")).equals(name)) {
                    owner = o;
                }
            }
            if (owner == null) {
                owner = db.insert("owners", Util.rec("plateNumber", plate, "ownerName", name, "phones", new ArrayList<String>()));
            }
            List<String> phones = Util.texts(owner.get("phones"));
            if (!phone.isEmpty() && !phones.contains(phone)) {
                phones.add(phone);
            }
            owner.put("phones", phones);
        }
        if (!type.isEmpty()) {
            Map<String, Object> car = db.first("cars", "plateNumber", plate);
            if (car == null) {
                db.insert("cars", Util.rec("plateNumber", plate, "carType", type));
            } else {
                car.put("carType", type);
            }
        }
    }

    // ---------------------------------------------------------------- the cars at the gate

    /**
     * BWaitCarResult {receiveCarCount, waitDeliveryCount, cList}: the cars waiting at the gate of the user's
     * stores (type "0", the only list there is), plates containing keyWord; sortBy "0" newest arrival first,
     * "1" longest waiting first. The counts are of all cars waiting and all open visits.
     */
    private static Object waitList(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String type = c.opt("type");
        if (!type.isEmpty() && !type.equals("0")) {
            throw new StubServer.Fail("不支持的列表类型: " + type);
        }
        Set<String> stores = Data.storeIds(c.db, me);
        List<Map<String, Object>> waiting = inStores(c, stores, ConsultantRoutes::waiting);
        String keyWord = plate(c, "keyWord");
        Comparator<Map<String, Object>> byEnter = Comparator.comparing(r -> Db.text(r.get("enterTime")));
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> r : waiting) {
            if (matches(r, keyWord)) {
                shown.add(r);
            }
        }
        shown.sort(c.opt("sortBy").equals("0") ? byEnter.reversed() : byEnter);
        LocalDateTime now = Util.now();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : shown) {
            LocalDateTime enter = Util.time(r.get("enterTime"));
            long minutes = enter == null ? 0 : java.time.Duration.between(enter, now).toMinutes();
            list.add(Util.rec("preCheckId", Db.text(r.get("id")), "plateNumber", r.get("plateNumber"),
                    "carOwner", firstOwner(c.db, Db.text(r.get("plateNumber"))), "waitTime", String.valueOf(minutes),
                    "enterTime", Db.text(r.get("enterTime")), "storeId", Db.text(r.get("storeId"))));
        }
        int open = inStores(c, stores, ConsultantRoutes::open).size();
        return Util.rec("receiveCarCount", String.valueOf(waiting.size()), "waitDeliveryCount", String.valueOf(open),
                "cList", list);
    }

    /**
     * Takes a waiting car for reception (type "0"): refused when it is no longer waiting (received or
     * ignored) or another SA holds it; or lets it go again (type "1").
     */
    private static Object take(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> r = find(c, me, c.need("preCheckId"));
        switch (c.need("type")) {
            case "0":
                if (!waiting(r)) {
                    throw new StubServer.Fail("该车已接待");
                }
                if (heldByOther(r, me)) {
                    throw new StubServer.Fail("该车已由" + Data.nickname(c.db, r.get("lockUserId")) + "接待");
                }
                r.put("lockUserId", me.get("id"));
                r.put("lockTime", Util.fmt(Util.now()));
                break;
            case "1":
                if (Db.same(r.get("lockUserId"), me.get("id"))) {
                    release(r);
                }
                break;
            default:
                throw new StubServer.Fail("未知的类型: " + c.opt("type"));
        }
        return Util.rec("preCheckId", Db.text(r.get("id")), "status", stage(r));
    }

    /**
     * BReceivesResult for a plate: its car type and owners, and whether it has a visit not yet handed back
     * in the user's stores (hasFinish "0", preCheckId that visit's) or not ("1", preCheckId the car's entry
     * at the gate when there is one). An empty plate (the form before one is typed) has nothing.
     */
    private static Object plateInfo(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String plate = plate(c, "plateNumber");
        if (plate.isEmpty()) {
            return Util.rec("carType", "", "hasFinish", "1", "preCheckId", "", "ownerCarInfo", new ArrayList<>());
        }
        Set<String> stores = Data.storeIds(c.db, me);
        Map<String, Object> open = openVisit(c, stores, plate);
        List<Map<String, Object>> gate = inStores(c, stores, r -> waiting(r) && plate.equals(Db.text(r.get("plateNumber"))));
        String id = open != null ? Db.text(open.get("id")) : gate.isEmpty() ? "" : Db.text(gate.get(0).get("id"));
        return Util.rec("carType", carType(c.db, plate), "hasFinish", open != null ? "0" : "1", "preCheckId", id,
                "ownerCarInfo", ownerList(c.db, plate));
    }

    /**
     * type "0": ignores a car waiting at the gate (preCheckId). "1" (the hand-over list) and "2" (a plate
     * whose last visit was not handed back, before receiving it again): hands the open visit preCheckId
     * (or the plate's open visit) back to the owner. clickTime/confirmTime are when the SA tapped and
     * confirmed. BHandResult: the plate and its owners.
     */
    private static Object handleCar(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String type = c.need("type");
        String plate = plate(c, "plateNumber");
        Map<String, Object> r;
        String now = Util.fmt(Util.now());
        if (type.equals("0")) {
            r = find(c, me, c.need("preCheckId"));
            if (!waiting(r)) {
                throw new StubServer.Fail("该车已接待或已忽略");
            }
            if (heldByOther(r, me)) {
                throw new StubServer.Fail("该车正由" + Data.nickname(c.db, r.get("lockUserId")) + "接待");
            }
            release(r);
            r.put("ignoreTime", now);
            r.put("ignoreId", me.get("id"));
            r.put("ignoreClickTime", c.opt("clickTime"));
        } else if (type.equals("1") || type.equals("2")) {
            String id = c.opt("preCheckId");
            r = id.isEmpty() ? openVisit(c, Data.storeIds(c.db, me), plate) : find(c, me, id);
            if (r == null) {
                throw new StubServer.Fail("该车没有待交车的预检单");
            }
            if (!open(r)) {
                throw new StubServer.Fail(set(r.get("deliverTime")) ? "该车已交车" : "该车还未预检");
            }
            if (!plate.isEmpty() && !plate.equals(Db.text(r.get("plateNumber")))) {
                throw new StubServer.Fail("车牌号与预检单不符");
            }
            r.put("deliverTime", now);
            r.put("deliverId", me.get("id"));
            r.put("deliverClickTime", c.opt("clickTime"));
        } else {
            throw new StubServer.Fail("未知的类型: " + type);
        }
        String p = Db.text(r.get("plateNumber"));
        return Util.rec("plateNumber", p, "ownerList", ownerList(c.db, p));
    }

    // ---------------------------------------------------------------- the intake and its order

    /**
     * Makes the pre-check order of an intake: for the car at the gate named by preCheckId (which must still
     * be waiting and not held by another SA), or for a car registered by hand (no preCheckId). Refused while
     * the plate has a visit not handed back, without the owner's signature, with a delivery time before the
     * reception, or with media not on the file host. The owner, phone and car type are kept for the plate.
     * Answers {preCheckId}.
     */
    private static Object addPreCheck(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Set<String> stores = Data.storeIds(c.db, me);
        String plate = plate(c, "plateNumber");
        if (plate.isEmpty()) {
            throw new StubServer.Fail("车牌号不能为空");
        }
        String storeId = c.opt("storeId");
        if (storeId.isEmpty() && !stores.isEmpty()) {
            storeId = stores.iterator().next();
        }
        Map<String, Object> store = Data.store(c.db, storeId);
        if (store == null || !stores.contains(Db.text(store.get("id")))) {
            throw new StubServer.Fail("无权在该门店接车");
        }
        Map<String, Object> r = null;
        String id = c.opt("preCheckId");
        if (!id.isEmpty()) {
            r = find(c, me, id);
            if (!waiting(r)) {
                throw new StubServer.Fail("该车已接待");
            }
            if (heldByOther(r, me)) {
                throw new StubServer.Fail("该车已由" + Data.nickname(c.db, r.get("lockUserId")) + "接待");
            }
            if (!plate.equals(Db.text(r.get("plateNumber")))) {
                throw new StubServer.Fail("车牌号与待接车辆不符");
            }
        }
        if (openVisit(c, stores, plate) != null) {
            throw new StubServer.Fail("该车辆还未交车,请先交车后再次接车");
        }
        List<String> sign = mediaKeys(c, c.opt("autographUrl"));
        if (sign.isEmpty()) {
            throw new StubServer.Fail("缺少车主签字");
        }
        LocalDateTime shuttle = Util.time(c.opt("shuttleTime"));
        if (shuttle == null) {
            shuttle = Util.now();
        }
        LocalDateTime predict = Util.time(c.need("predictTime"));
        if (predict == null) {
            throw new StubServer.Fail("预计交车时间格式错误");
        }
        if (predict.isBefore(shuttle.withSecond(0))) {
            throw new StubServer.Fail("交车时间必须大于当前时间");
        }
        List<String> facade = mediaKeys(c, c.opt("facadeUrls"));
        List<String> trim = mediaKeys(c, c.opt("trimUrls"));
        List<String> vip = mediaKeys(c, c.opt("vipUrls"));
        List<String> saSpeech = mediaKeys(c, c.opt("saSpeech"));
        List<String> ownerSpeech = mediaKeys(c, c.opt("ownerSpeech"));
        if (r == null) {
            r = c.db.insert(TABLE, Util.rec("storeId", Util.toInt(store.get("id")), "plateNumber", plate,
                    "enterTime", Util.fmt(shuttle)));
        }
        release(r);
        String ownerName = c.opt("ownerName");
        String ownerPhone = c.opt("ownerPhone");
        String type = c.opt("carType");
        r.put("saId", me.get("id"));
        r.put("ownerName", ownerName);
        r.put("ownerPhone", ownerPhone);
        r.put("carType", type);
        r.put("shuttleTime", Util.fmt(shuttle));
        r.put("registerDate", c.opt("registerDate"));
        r.put("mileage", c.opt("mileage"));
        r.put("facadeUrls", String.join(",", facade));
        r.put("trimUrls", String.join(",", trim));
        r.put("vipUrls", String.join(",", vip));
        r.put("saRemark", c.opt("saRemark"));
        r.put("saSpeech", String.join(",", saSpeech));
        r.put("ownerRemark", c.opt("ownerRemark"));
        r.put("ownerSpeech", String.join(",", ownerSpeech));
        r.put("projectTypes", String.join(",", Util.split(c.opt("projectTypes"))));
        r.put("predictTime", Util.fmt(predict));
        for (String flag : new String[]{"hasVideo", "hasVip", "hasOld", "hasClear"}) {
            r.put(flag, c.opt(flag).equals("0") ? "0" : "1");
        }
        r.put("autographUrl", sign.get(0));
        r.put("preCheckTime", Util.fmt(Util.now()));
        r.put("submitTime", c.opt("currentTime"));
        for (String t : new String[]{"dispatchTime", "workTime", "finishTime", "checkUrl", "deliverTime"}) {
            r.put(t, "");
        }
        remember(c.db, plate, ownerName, ownerPhone, type);
        return Util.rec("preCheckId", Db.text(r.get("id")));
    }

    /** BPreCheckResult: one pre-checked visit of the user's stores with its media as addresses. */
    private static Object record(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> r = find(c, me, c.need("preCheckId"));
        if (!set(r.get("preCheckTime"))) {
            throw new StubServer.Fail("该车还未预检");
        }
        Map<String, Object> car = c.db.first("cars", "plateNumber", r.get("plateNumber"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("precheckId", Db.text(r.get("id")));
        out.put("plateNumber", Db.text(r.get("plateNumber")));
        out.put("carId", car == null ? "" : Db.text(car.get("id")));
        out.put("carType", Db.text(r.get("carType")));
        out.put("ownerName", Db.text(r.get("ownerName")));
        out.put("ownerPhone", Db.text(r.get("ownerPhone")));
        out.put("lastOwner", Db.text(r.get("ownerName")));
        out.put("shuttleTime", fmt(r.get("shuttleTime"), MINUTE));
        out.put("createTime", Db.text(r.get("preCheckTime")));
        out.put("predictTime", fmt(r.get("predictTime"), MINUTE));
        out.put("mileage", Db.text(r.get("mileage")));
        out.put("saId", Db.text(r.get("saId")));
        out.put("saRemark", Db.text(r.get("saRemark")));
        out.put("saSpeech", mediaUrls(c, r.get("saSpeech")));
        out.put("ownerRemark", Db.text(r.get("ownerRemark")));
        out.put("ownerSpeech", mediaUrls(c, r.get("ownerSpeech")));
        out.put("projectTypes", Db.text(r.get("projectTypes")));
        out.put("facadeUrls", mediaUrls(c, r.get("facadeUrls")));
        out.put("trimUrls", mediaUrls(c, r.get("trimUrls")));
        out.put("vipUrls", mediaUrls(c, r.get("vipUrls")));
        out.put("autographUrl", mediaUrls(c, r.get("autographUrl")));
        out.put("checkUrl", mediaUrls(c, r.get("checkUrl")));
        for (String flag : new String[]{"hasVideo", "hasVip", "hasOld", "hasClear"}) {
            out.put(flag, Db.text(r.get(flag)).equals("0") ? "0" : "1");
        }
        out.put("isFinish", finished(r) ? "0" : "1");
        out.put("isIgnore", set(r.get("ignoreTime")) ? "0" : "1");
        out.put("status", stage(r));
        out.put("deliverId", Db.text(r.get("deliverId")));
        out.put("deliverTime", Db.text(r.get("deliverTime")));
        out.put("storeId", Db.text(r.get("storeId")));
        return out;
    }

    // ---------------------------------------------------------------- handing cars back

    /**
     * BPendingCarResult {cList, receiveCarCount, waitDeliveryCount}: the open visits of the user's stores
     * (userId must be the user), type 0 all, 1 work finished (完工), 2 overdue (逾期), 3 received by me
     * (我的), plates containing keyWord, soonest promised delivery first. Stage flags are "0" reached, "1" not;
     * isOverdue "0" yes, "1" no.
     */
    private static Object deliverList(Call c) throws StubServer.Fail {
        Map<String, Object> me = MessageRoutes.self(c);
        int type = (int) c.num("type", 0);
        if (type < 0 || type > 3) {
            throw new StubServer.Fail("未知的筛选类型: " + type);
        }
        Set<String> stores = Data.storeIds(c.db, me);
        List<Map<String, Object>> open = inStores(c, stores, ConsultantRoutes::open);
        String keyWord = plate(c, "keyWord");
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> r : open) {
            boolean keep = type == 1 ? finished(r) : type == 2 ? overdue(r)
                    : type != 3 || Db.same(r.get("saId"), me.get("id"));
            if (keep && matches(r, keyWord)) {
                shown.add(r);
            }
        }
        shown.sort(Comparator.comparing(r -> Db.text(r.get("predictTime"))));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : shown) {
            Map<String, Object> row = Util.rec("id", Db.text(r.get("id")), "plateNumber", r.get("plateNumber"),
                    "lastOwner", Db.text(r.get("ownerName")), "predictTime", fmt(r.get("predictTime"), MINUTE),
                    "saName", Data.nickname(c.db, r.get("saId")), "checkUrl", mediaUrls(c, r.get("checkUrl")),
                    "storeId", Db.text(r.get("storeId")), "isOverdue", overdue(r) ? "0" : "1");
            String[][] stages = {{"enter", "enterTime"}, {"preCheck", "preCheckTime"}, {"dispatch", "dispatchTime"},
                    {"work", "workTime"}, {"finish", "finishTime"}};
            for (String[] s : stages) {
                row.put(s[0] + "Date", fmt(r.get(s[1]), SHORT));
                row.put(s[0] + "Time", set(r.get(s[1])) ? "0" : "1");
            }
            list.add(row);
        }
        int waiting = inStores(c, stores, ConsultantRoutes::waiting).size();
        return Util.rec("cList", list, "receiveCarCount", waiting, "waitDeliveryCount", open.size());
    }

    // ---------------------------------------------------------------- past visits

    /**
     * BRecordList {plist}: every pre-checked visit of the user's stores, newest first, plates containing
     * keyWord. The six stage times are "yyyy-MM-dd HH:mm:ss" ("" not reached).
     */
    private static Object history(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String keyWord = plate(c, "keyWord");
        List<Map<String, Object>> visits = inStores(c, Data.storeIds(c.db, me),
                r -> set(r.get("preCheckTime")) && matches(r, keyWord));
        visits.sort(Comparator.comparing((Map<String, Object> r) -> Db.text(r.get("preCheckTime"))).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : visits) {
            list.add(Util.rec("precheckId", Util.toInt(r.get("id")), "plateNumber", r.get("plateNumber"),
                    "ownerName", Db.text(r.get("ownerName")), "ownerPhone", Db.text(r.get("ownerPhone")),
                    "enterTime", fmt(r.get("enterTime"), MINUTE), "deliverTime", fmt(r.get("deliverTime"), MINUTE),
                    "enter", fmt(r.get("enterTime"), Util.TIME), "precheck", fmt(r.get("preCheckTime"), Util.TIME),
                    "dispatch", fmt(r.get("dispatchTime"), Util.TIME), "work", fmt(r.get("workTime"), Util.TIME),
                    "finish", fmt(r.get("finishTime"), Util.TIME), "deliver", fmt(r.get("deliverTime"), Util.TIME)));
        }
        return Util.rec("plist", list);
    }

    /**
     * Removes an owner from a plate (no ownerPhone), or one phone number of the owner; an owner whose last
     * number goes is removed too.
     */
    private static Object deleteOwner(Call c) throws StubServer.Fail {
        c.me();
        String plate = plate(c, "plateNumber");
        String name = c.need("ownerName");
        String phone = c.opt("ownerPhone");
        Map<String, Object> owner = null;
        for (Map<String, Object> o : owners(c.db, plate)) {
            if (Db.text(o.get("ownerName")).equals(name)) {
                owner = o;
            }
        }
        if (owner == null) {
            throw new StubServer.Fail("车主不存在");
        }
        List<String> phones = Util.texts(owner.get("phones"));
        if (!phone.isEmpty()) {
            if (!phones.remove(phone)) {
                throw new StubServer.Fail("手机号不存在");
            }
            owner.put("phones", phones);
        }
        if (phone.isEmpty() || phones.isEmpty()) {
            c.db.table("owners").remove(owner);
        }
        return Util.rec("plateNumber", plate, "ownerList", ownerList(c.db, plate));
    }

    /** BCarResult {memberList: [{groupName, groupList: [{brand, typeId, typeName}]}]}, by brand. */
    private static Object carTypes(Call c) throws StubServer.Fail {
        c.me();
        String keyWord = c.opt("keyWord");
        Map<String, List<Map<String, Object>>> byBrand = new LinkedHashMap<>();
        for (Map<String, Object> t : c.db.table("carTypes")) {
            String brand = Db.text(t.get("brand"));
            String name = Db.text(t.get("typeName"));
            if (keyWord.isEmpty() || name.contains(keyWord) || brand.contains(keyWord)) {
                byBrand.computeIfAbsent(brand, k -> new ArrayList<>())
                        .add(Util.rec("brand", brand, "typeId", Db.text(t.get("id")), "typeName", name));
            }
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        byBrand.forEach((brand, types) -> groups.add(Util.rec("groupName", brand, "groupList", types)));
        return Util.rec("memberList", groups);
    }

    // ---------------------------------------------------------------- extra items

    /**
     * BNewNapeResult {latestTime, hasUnfinish, eList}: the extra items of an order with their photos, the
     * order's current promised delivery time, and hasUnfinish "1" while an item waits to be dispatched (no
     * dispatchTime, and its dispatch not cancelled: cancelTime, set by the workshop), "0" none.
     */
    private static Object extras(Call c) throws StubServer.Fail {
        Map<String, Object> me = MessageRoutes.self(c);
        Map<String, Object> r = find(c, me, c.need("preCheckId"));
        List<Map<String, Object>> items = c.db.where(EXTRAS, "preCheckId", r.get("id"));
        items.sort(Comparator.comparing(e -> Db.text(e.get("createTime"))));
        List<Map<String, Object>> list = new ArrayList<>();
        boolean undispatched = false;
        for (Map<String, Object> e : items) {
            undispatched |= !set(e.get("dispatchTime")) && !set(e.get("cancelTime"));
            list.add(Util.rec("extraName", e.get("extraName"), "originalTime", fmt(e.get("originalTime"), MINUTE),
                    "predictTime", fmt(e.get("predictTime"), MINUTE), "picUrls", mediaUrls(c, e.get("picUrls"))));
        }
        return Util.rec("latestTime", fmt(r.get("predictTime"), Util.TIME), "hasUnfinish", undispatched ? "1" : "0",
                "eList", list);
    }

    /**
     * Adds an extra item to an open order: 1 to 3 photos on the file host, and a new promised delivery time
     * later than the order's current one, which it replaces. Answers {id}.
     */
    private static Object addExtra(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> r = find(c, me, c.need("preCheckId"));
        if (!open(r)) {
            throw new StubServer.Fail(set(r.get("deliverTime")) ? "该车已交车，不能增项" : "该车还未预检");
        }
        List<String> pics = mediaKeys(c, c.opt("picUrls"));
        if (pics.isEmpty() || pics.size() > 3) {
            throw new StubServer.Fail("请拍摄1至3张照片");
        }
        LocalDateTime predict = Util.time(c.need("predictTime"));
        if (predict == null) {
            throw new StubServer.Fail("预交时间格式错误");
        }
        LocalDateTime original = Util.time(r.get("predictTime"));
        if (original != null && !predict.isAfter(original)) {
            throw new StubServer.Fail("预交时间必须大于原计划交车时间");
        }
        int n = c.db.where(EXTRAS, "preCheckId", r.get("id")).size();
        Map<String, Object> e = c.db.insert(EXTRAS, Util.rec("preCheckId", Util.toInt(r.get("id")),
                "extraName", "增项" + (n + 1), "picUrls", String.join(",", pics),
                "originalTime", Util.fmt(original), "predictTime", Util.fmt(predict), "userId", me.get("id"),
                "createTime", Util.fmt(Util.now()), "clickTime", c.opt("clickTime"),
                "confirmTime", c.opt("confirmTime"), "dispatchTime", ""));
        r.put("predictTime", Util.fmt(predict));
        return Util.rec("id", Db.text(e.get("id")));
    }
}
