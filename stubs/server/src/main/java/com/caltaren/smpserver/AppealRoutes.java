/*
 * Server stand-in: appeals against the points a store lost in an inspection project (门店申诉) and
 * the area manager's review of them (申诉复核).
 *
 * Data (seed-a9.json): appealProjects (a project, the stores it inspected, its appeal window and review window),
 * missItems (a lost point of one store in one project: its quota group, name, remark, evidence file; status
 * "待申诉" to appeal or "已申诉" appealed, with the appeal's reason and files) and missReviews (the review rounds
 * of an appealed item: sort 1 the first review, sort 2 the second; compositeResult "" while it waits, else
 * "通过" or "驳回"; its id is the handleId the app sends back).
 *
 * Rules: a store's users with STORE_APPEAL appeal its items within the project's appeal window; an appeal opens
 * the first review round, a new appeal after a rejected first review opens the second, and after a rejected
 * second review (or a passed one) there is no further appeal. An appeal can be changed or withdrawn while its
 * round waits. Users with MANAGER_REVIEW decide the waiting rounds of their stores' items within the review
 * window; the verdict is then the item's missStatus on the review screens.
 */
package com.caltaren.smpserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class AppealRoutes {

    static final String TO_APPEAL = "待申诉";
    static final String APPEALED = "已申诉";
    static final String PASS = "通过";
    static final String REJECT = "驳回";
    static final String WAITING = "待处理";
    private static final int MAX_FILES = 2;

    private AppealRoutes() {
    }

    static void register(StubServer s) {
        for (Map<String, Object> m : s.db.table("missItems")) {
            Files.placeholder(s, Db.text(m.get("missFiles")));
            for (String f : Util.texts(m.get("appealFiles"))) {
                Files.placeholder(s, f);
            }
        }
        s.route("storeAppeal/getStoreProjectList", AppealRoutes::projects);
        s.route("storeAppeal/getStoreMissItemList", AppealRoutes::storeItems);
        s.route("storeAppeal/saveUserStoreMissItem", c -> markRead(c, "readBy", "missStoreId"));
        s.route("storeAppeal/getMissItemInfo", AppealRoutes::itemInfo);
        s.route("storeAppeal/editAppealInfo", AppealRoutes::appeal);
        s.route("managerReview/getReviewProjectList", AppealRoutes::reviewProjects);
        s.route("managerReview/getReviewStoreList", AppealRoutes::reviewStores);
        s.route("managerReview/getReviewMissItemList", AppealRoutes::reviewItems);
        s.route("managerReview/saveUserReviewMiss", c -> markRead(c, "reviewReadBy", "reviewMissId"));
        s.route("managerReview/getReviewHandleInfo", AppealRoutes::handleInfo);
        s.route("managerReview/editReviewHandle", AppealRoutes::review);
    }

    // ---------------------------------------------------------------- shared

    private static Map<String, Object> project(Call c, Object id) throws StubServer.Fail {
        Map<String, Object> p = c.db.first("appealProjects", "id", id);
        if (p == null) {
            throw new StubServer.Fail("巡检项目不存在");
        }
        return p;
    }

    /** The review rounds of an item, first round first. */
    private static List<Map<String, Object>> rounds(Call c, Map<String, Object> item) {
        List<Map<String, Object>> r = c.db.where("missReviews", "missId", item.get("id"));
        r.sort((a, b) -> Long.compare(Db.asLong(a.get("sort")), Db.asLong(b.get("sort"))));
        return r;
    }

    private static Map<String, Object> lastRound(Call c, Map<String, Object> item) {
        List<Map<String, Object>> r = rounds(c, item);
        return r.isEmpty() ? null : r.get(r.size() - 1);
    }

    private static boolean decided(Map<String, Object> round) {
        return round != null && !Db.text(round.get("compositeResult")).isEmpty();
    }

    /** The item's state on the review screens: the last round's verdict, or 待处理 while it waits. */
    private static String verdict(Call c, Map<String, Object> item) {
        Map<String, Object> last = lastRound(c, item);
        return decided(last) ? Db.text(last.get("compositeResult")) : WAITING;
    }

    /** An appealed item that is in review: appealed and with a round. */
    private static boolean inReview(Call c, Map<String, Object> item) {
        return APPEALED.equals(item.get("status")) && lastRound(c, item) != null;
    }

    /** A miss item of one of the user's stores. */
    private static Map<String, Object> item(Call c, Map<String, Object> me, String id) throws StubServer.Fail {
        Map<String, Object> m = c.db.first("missItems", "id", id);
        if (m == null || !Data.storeIds(c.db, me).contains(Db.text(m.get("storeId")))) {
            throw new StubServer.Fail("失分项不存在");
        }
        return m;
    }

    private static String hasRead(Map<String, Object> m, String field, Map<String, Object> me) {
        return Util.texts(m.get(field)).contains(Db.text(me.get("id"))) ? "是" : "否";
    }

    private static Object markRead(Call c, String field, String param) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> m = item(c, me, c.need(param));
        List<String> readers = Util.texts(m.get(field));
        if (!readers.contains(Db.text(me.get("id")))) {
            readers.add(Db.text(me.get("id")));
        }
        m.put(field, new ArrayList<Object>(readers));
        return null;
    }

    private static String urls(Call c, Object files) {
        List<String> out = new ArrayList<>();
        for (String f : Util.texts(files)) {
            out.add(c.fileUrl(f));
        }
        return String.join(",", out);
    }

    /** Items grouped by quota, in the order the quotas first appear: [{quotasContent, missList}]. */
    private static List<Map<String, Object>> byQuota(List<Map<String, Object>> items,
                                                     java.util.function.Function<Map<String, Object>, Map<String, Object>> row) {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> m : items) {
            groups.computeIfAbsent(Db.text(m.get("quotasContent")), k -> new ArrayList<>()).add(row.apply(m));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        groups.forEach((quota, list) -> out.add(Util.rec("quotasContent", quota, "missList", list)));
        return out;
    }

    private static List<Map<String, Object>> items(Call c, Object projectId, Object storeId,
                                                   Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> found = c.db.select("missItems", m -> Db.same(m.get("projectId"), projectId)
                && Db.same(m.get("storeId"), storeId) && test.test(m));
        found.sort((a, b) -> Long.compare(Db.asLong(a.get("id")), Db.asLong(b.get("id"))));
        return found;
    }

    private static boolean hasWindow(Map<String, Object> p, String from, String to) {
        return Util.time(p.get(from)) != null && Util.time(p.get(to)) != null;
    }

    // ---------------------------------------------------------------- the store's appeals

    /** 不可申诉 (no appeal window), 未开始, 可申诉 or 已截止, as of now. */
    private static String appealStatus(Map<String, Object> p) {
        if (!hasWindow(p, "appealStartTime", "appealEndTime")) {
            return "不可申诉";
        }
        LocalDateTime now = Util.now();
        if (now.isBefore(Util.time(p.get("appealStartTime")))) {
            return "未开始";
        }
        return now.isAfter(Util.endTime(p.get("appealEndTime"))) ? "已截止" : "可申诉";
    }

    /**
     * ProjectListResult {projectList: [ProjectList]}: one row per project and store it inspected, for the asked
     * stores of the user (all the user's stores when none are named), inspected within startTime..endTime.
     */
    private static Object projects(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Set<String> stores = Data.askedStores(c.db, me, c.opt("storeIds"));
        LocalDateTime from = Util.time(c.opt("startTime"));
        LocalDateTime to = Util.endTime(c.opt("endTime"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : c.db.table("appealProjects")) {
            if (!Util.within(p.get("inspectTime"), from, to)) {
                continue;
            }
            for (String s : Util.texts(p.get("storeIds"))) {
                if (stores.contains(s)) {
                    out.add(Util.rec("projectId", p.get("id"), "projectName", p.get("projectName"),
                            "numberName", p.get("numberName"), "brandName", p.get("brandName"), "storeId", s,
                            "storeName", Data.storeName(c.db, s), "appealStartTime", p.get("appealStartTime"),
                            "appealEndTime", p.get("appealEndTime"), "appealStatus", appealStatus(p)));
                }
            }
        }
        out.sort((a, b) -> Db.text(b.get("appealStartTime")).compareTo(Db.text(a.get("appealStartTime"))));
        return Util.rec("projectList", out);
    }

    /**
     * ReAppealData {reAppeal: {totalCount, completeCount, quotaList}}: a store's lost points in a project with the
     * asked status (待申诉 or 已申诉; empty: all), grouped by quota. totalCount counts all the store's lost points
     * in the project, completeCount those appealed.
     */
    private static Object storeItems(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> p = project(c, c.need("projectId"));
        String store = c.need("storeId");
        if (!Data.storeIds(c.db, me).contains(store)) {
            throw new StubServer.Fail("无权查看该门店");
        }
        String status = c.opt("status");
        List<Map<String, Object>> all = items(c, p.get("id"), store, m -> true);
        List<Map<String, Object>> shown = items(c, p.get("id"), store,
                m -> status.isEmpty() || status.equals(m.get("status")));
        long appealed = Flows.count(all, m -> APPEALED.equals(m.get("status")));
        return Util.rec("reAppeal", Util.rec("totalCount", all.size(), "completeCount", appealed,
                "quotaList", byQuota(shown, m -> Util.rec("missStoreId", m.get("id"), "missName", m.get("missName"),
                        "missRemark", m.get("missRemark"), "missFiles", c.fileUrl(m.get("missFiles")),
                        "missStatus", m.get("status"), "hasRead", hasRead(m, "readBy", me)))));
    }

    /** LoseDetailsResult: the lost point's remark and evidence, and the appeal's reason and files. */
    private static Object itemInfo(Call c) throws StubServer.Fail {
        Map<String, Object> m = item(c, c.me(), c.need("missStoreId"));
        return Util.rec("missRemark", m.get("missRemark"), "missFilePaths", c.fileUrl(m.get("missFiles")),
                "appealReason", m.get("appealReason"), "appealFilePaths", urls(c, m.get("appealFiles")));
    }

    /**
     * Appeals a lost point (status 已申诉: a reason and/or up to 2 files, comma-joined addresses or keys), changes
     * a waiting appeal the same way, or withdraws it (status 待申诉), within the project's appeal window.
     */
    private static Object appeal(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        if (!Data.hasModule(c.db, me, "STORE_APPEAL")) {
            throw new StubServer.Fail("无申诉权限");
        }
        Map<String, Object> m = item(c, me, c.need("missStoreId"));
        String status = c.need("status");
        switch (appealStatus(project(c, m.get("projectId")))) {
            case "不可申诉":
                throw new StubServer.Fail("本期项目不可申诉");
            case "未开始":
                throw new StubServer.Fail("申诉尚未开始");
            case "已截止":
                throw new StubServer.Fail("申诉已截止");
            default:
                break;
        }
        Map<String, Object> last = lastRound(c, m);
        if (status.equals(TO_APPEAL)) {
            if (!APPEALED.equals(m.get("status")) || last == null || decided(last)) {
                throw new StubServer.Fail(decided(last) ? "该申诉已复核，不能撤销" : "该项未申诉");
            }
            c.db.table("missReviews").remove(last);
            m.put("status", TO_APPEAL);
            m.put("appealReason", "");
            m.put("appealFiles", new ArrayList<>());
            m.put("appealTime", "");
            return null;
        }
        if (!status.equals(APPEALED)) {
            throw new StubServer.Fail("无效的申诉状态: " + status);
        }
        String reason = c.opt("appealReason");
        List<Object> files = new ArrayList<>();
        for (String f : c.list("appealFiles")) {
            files.add(Files.key(Files.key(f).replaceFirst("^https?://[^/]+/" + Files.BUCKET + "/", "")));
        }
        if (reason.isEmpty() && files.isEmpty()) {
            throw new StubServer.Fail("请输入申诉理由或上传文件");
        }
        if (files.size() > MAX_FILES) {
            throw new StubServer.Fail("最多上传" + MAX_FILES + "个文件");
        }
        if (last == null || (decided(last) && REJECT.equals(last.get("compositeResult"))
                && Db.asLong(last.get("sort")) < 2)) {
            c.db.insert("missReviews", Util.rec("missId", m.get("id"), "sort", last == null ? 1 : 2,
                    "compositeContent", "", "compositeResult", "", "handlerId", null, "handleTime", ""));
        } else if (decided(last)) {
            throw new StubServer.Fail(PASS.equals(last.get("compositeResult")) ? "该申诉已通过" : "申诉次数已用完");
        }
        m.put("status", APPEALED);
        m.put("appealReason", reason);
        m.put("appealFiles", files);
        m.put("appealTime", Util.fmt(Util.now()));
        m.put("reviewReadBy", new ArrayList<>());
        return null;
    }

    // ---------------------------------------------------------------- the area manager's review

    private static void mayReview(Call c, Map<String, Object> me) throws StubServer.Fail {
        if (!Data.hasModule(c.db, me, "MANAGER_REVIEW")) {
            throw new StubServer.Fail("无复核权限");
        }
    }

    /** AreaProjectResult {projectList}: projects with a review window that inspected one of the user's stores. */
    private static Object reviewProjects(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        mayReview(c, me);
        Set<String> mine = Data.storeIds(c.db, me);
        LocalDateTime from = Util.time(c.opt("startTime"));
        LocalDateTime to = Util.endTime(c.opt("endTime"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : c.db.table("appealProjects")) {
            boolean mineToo = Util.texts(p.get("storeIds")).stream().anyMatch(mine::contains);
            if (mineToo && hasWindow(p, "reviewStartTime", "reviewEndTime") && Util.within(p.get("inspectTime"), from, to)) {
                out.add(Util.rec("projectId", p.get("id"), "projectName", p.get("projectName"),
                        "numberName", p.get("numberName"), "brandName", p.get("brandName"),
                        "reviewStartTime", p.get("reviewStartTime"), "reviewEndTime", p.get("reviewEndTime")));
            }
        }
        out.sort((a, b) -> Db.text(b.get("reviewStartTime")).compareTo(Db.text(a.get("reviewStartTime"))));
        return Util.rec("projectList", out);
    }

    /**
     * MissStoreResult {missStoreList: [{storeId, storeName, unFinishCount, totalCount}]}: the user's stores in the
     * project with appeals in review; totalCount counts them, unFinishCount those waiting. Status "" lists the
     * stores with waiting appeals, "已处理" those with decided ones.
     */
    private static Object reviewStores(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        mayReview(c, me);
        Map<String, Object> p = project(c, c.need("projectId"));
        boolean handled = c.opt("status").equals("已处理");
        Set<String> mine = Data.storeIds(c.db, me);
        List<Map<String, Object>> out = new ArrayList<>();
        for (String s : Util.texts(p.get("storeIds"))) {
            if (!mine.contains(s)) {
                continue;
            }
            List<Map<String, Object>> appealed = items(c, p.get("id"), s, m -> inReview(c, m));
            long waiting = Flows.count(appealed, m -> !decided(lastRound(c, m)));
            if (handled ? waiting < appealed.size() : waiting > 0) {
                out.add(Util.rec("storeId", Db.asLong(s), "storeName", Data.storeName(c.db, s),
                        "unFinishCount", waiting, "totalCount", appealed.size()));
            }
        }
        return Util.rec("missStoreList", out);
    }

    /**
     * MissStoreListResult {missStoreList: [{quotasContent, missList: [MissList]}]}: a store's appealed lost points
     * in the project, "未处理" those waiting, "已处理" those decided (empty: all); sort is the round in review and
     * missStatus its state (待处理, 通过, 驳回).
     */
    private static Object reviewItems(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        mayReview(c, me);
        Map<String, Object> p = project(c, c.need("projectId"));
        String store = c.need("storeId");
        if (!Data.storeIds(c.db, me).contains(store)) {
            throw new StubServer.Fail("无权查看该门店");
        }
        String status = c.opt("status");
        List<Map<String, Object>> found = items(c, p.get("id"), store, m -> inReview(c, m)
                && (status.isEmpty() || (status.equals("已处理") == decided(lastRound(c, m)))));
        return Util.rec("missStoreList", byQuota(found, m -> Util.rec("reviewMissId", Db.text(m.get("id")),
                "sort", Db.text(lastRound(c, m).get("sort")), "missName", m.get("missName"),
                "missRemark", m.get("missRemark"), "missFiles", c.fileUrl(m.get("missFiles")),
                "missStatus", verdict(c, m), "hasRead", hasRead(m, "reviewReadBy", me))));
    }

    /**
     * HandleInfoResult {handleInfo}: the appeal's reason and files and its review rounds up to the asked one
     * ({handleId, sort, compositeContent, compositeResult}).
     */
    private static Object handleInfo(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        mayReview(c, me);
        Map<String, Object> m = item(c, me, c.need("reviewMissId"));
        long upTo = c.num("sort", Long.MAX_VALUE);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : rounds(c, m)) {
            if (Db.asLong(r.get("sort")) <= upTo) {
                list.add(Util.rec("handleId", r.get("id"), "sort", r.get("sort"),
                        "compositeContent", r.get("compositeContent"), "compositeResult", r.get("compositeResult")));
            }
        }
        if (list.isEmpty()) {
            throw new StubServer.Fail("该项未申诉");
        }
        return Util.rec("handleInfo", Util.rec("storeMissId", Db.text(m.get("id")), "appealReason", m.get("appealReason"),
                "appealFiles", urls(c, m.get("appealFiles")), "compositeList", list));
    }

    /** Decides a review round (通过 or 驳回, with a comment): the item's round in review, within the review window. */
    private static Object review(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        mayReview(c, me);
        Map<String, Object> round = c.db.first("missReviews", "id", c.need("handleId"));
        if (round == null) {
            throw new StubServer.Fail("复核记录不存在");
        }
        Map<String, Object> m = item(c, me, Db.text(round.get("missId")));
        if (!inReview(c, m) || lastRound(c, m) != round) {
            throw new StubServer.Fail("该申诉不在复核中");
        }
        String result = c.need("compositeResult");
        if (!result.equals(PASS) && !result.equals(REJECT)) {
            throw new StubServer.Fail("无效的复核结果: " + result);
        }
        Map<String, Object> p = project(c, m.get("projectId"));
        LocalDateTime now = Util.now();
        if (!hasWindow(p, "reviewStartTime", "reviewEndTime") || now.isBefore(Util.time(p.get("reviewStartTime")))
                || now.isAfter(Util.endTime(p.get("reviewEndTime")))) {
            throw new StubServer.Fail("不在复核期内");
        }
        round.put("compositeContent", c.opt("compositeContent"));
        round.put("compositeResult", result);
        round.put("handlerId", me.get("id"));
        round.put("handleTime", Util.fmt(now));
        return null;
    }
}
