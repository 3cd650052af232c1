/*
 * Server stand-in: the in-house trainer's (内训) store-visit plans. A plan ("visitPlans": name,
 * content, dates, the trainer userId, its storeIds, readBy = the users who opened it) has tasks ("visitTasks":
 * name, content, evidence "现场取证" on-site or other (资料上传), taskType "0" photos / "1" live video /
 * "2" photos and videos, taskFileCount, taskTime in seconds). Each task is done once per store of its plan:
 * "taskStores" (taskId, storeId; finishTime, hasOver and the files once done; videoStartTime), one record per
 * task and store, made at start for those the seed leaves out. Its id is the taskStoreId the app turns into
 * the live room of a video task (taskStoreId * 10).
 */
package com.caltaren.smpserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class TrainerRoutes {

    static final String ON_SITE = "现场取证";
    /** A live video task's recording is named smartKitty_<storeId>_<taskId>_<time> (TaskVideoActivity). */
    static final String RECORDING_PREFIX = "smartKitty_";

    private TrainerRoutes() {
    }

    static void register(StubServer s) {
        Db db = s.db;
        for (Map<String, Object> t : db.table("visitTasks")) {
            Map<String, Object> plan = db.first("visitPlans", "id", t.get("planId"));
            for (String store : plan == null ? new ArrayList<String>() : Util.texts(plan.get("storeIds"))) {
                if (taskStore(db, t.get("id"), store) == null) {
                    db.insert("taskStores", Util.rec("taskId", Util.toInt(t.get("id")), "storeId", Util.toInt(store),
                            "finishTime", "", "hasOver", "", "files", new ArrayList<String>()));
                }
            }
        }
        for (Map<String, Object> ts : db.table("taskStores")) {
            for (String k : Util.texts(ts.get("files"))) {
                Files.placeholder(s, k);
            }
        }
        s.route("visitplans/getVisitPlanList", TrainerRoutes::plans);
        s.route("visitplans/unreadCount", TrainerRoutes::unread);
        s.route("visitplans/changePlanRead", TrainerRoutes::markRead);
        s.route("visittasks/getVisitTaskList", TrainerRoutes::tasks);
        s.route("visittasks/getVisitTaskConetentList", TrainerRoutes::content);
        s.route("visittasks/startVideoTask", TrainerRoutes::startVideo);
        s.route("taskfiles/uploadTaskFile", TrainerRoutes::upload);
    }

    static Map<String, Object> taskStore(Db db, Object taskId, Object storeId) {
        for (Map<String, Object> ts : db.where("taskStores", "taskId", taskId)) {
            if (Db.same(ts.get("storeId"), storeId)) {
                return ts;
            }
        }
        return null;
    }

    static boolean done(Map<String, Object> ts) {
        return ConsultantRoutes.set(ts.get("finishTime"));
    }

    /** Running: its last day is today or later. */
    private static boolean running(Map<String, Object> plan) {
        LocalDateTime end = Util.endTime(plan.get("endTime"));
        return end == null || !end.isBefore(Util.now());
    }

    private static List<Map<String, Object>> myPlans(Call c, Map<String, Object> me) {
        return c.db.select("visitPlans", p -> Db.same(p.get("userId"), me.get("id")));
    }

    private static boolean read(Map<String, Object> plan, Map<String, Object> me) {
        return Util.texts(plan.get("readBy")).contains(Db.text(me.get("id")));
    }

    /** A plan of the user's, with the store it is done at, or a failure. */
    private static Map<String, Object> myPlan(Call c, Map<String, Object> me, Object planId, String storeId)
            throws StubServer.Fail {
        Map<String, Object> plan = c.db.first("visitPlans", "id", planId);
        if (plan == null || !Db.same(plan.get("userId"), me.get("id"))) {
            throw new StubServer.Fail("计划不存在: " + planId);
        }
        if (storeId != null && !Util.texts(plan.get("storeIds")).contains(storeId)) {
            throw new StubServer.Fail("该门店不在计划内: " + storeId);
        }
        return plan;
    }

    private static Map<String, Object> task(Call c, Map<String, Object> me, String taskId) throws StubServer.Fail {
        Map<String, Object> t = c.db.first("visitTasks", "id", taskId);
        if (t == null) {
            throw new StubServer.Fail("任务不存在: " + taskId);
        }
        myPlan(c, me, t.get("planId"), null);
        return t;
    }

    /**
     * BTrainerResult {pList}: the user's plans, type "0" running, "1" ended; one row per plan and store
     * (id = the plan's, storeId, storeName, dates, count = its tasks, iCount 1 while the user has not opened
     * the plan), latest start first.
     */
    private static Object plans(Call c) throws StubServer.Fail {
        Map<String, Object> me = MessageRoutes.self(c);
        String type = c.opt("type").isEmpty() ? "0" : c.opt("type");
        List<Map<String, Object>> plans = new ArrayList<>();
        for (Map<String, Object> p : myPlans(c, me)) {
            if (running(p) == type.equals("0")) {
                plans.add(p);
            }
        }
        plans.sort(Comparator.comparing((Map<String, Object> p) -> Db.text(p.get("startTime"))).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : plans) {
            int tasks = c.db.where("visitTasks", "planId", p.get("id")).size();
            for (String store : Util.texts(p.get("storeIds"))) {
                rows.add(Util.rec("id", Util.toInt(p.get("id")), "planName", p.get("planName"),
                        "planContent", p.get("planContent"), "startTime", p.get("startTime"), "endTime", p.get("endTime"),
                        "storeId", store, "storeName", Data.storeName(c.db, store), "count", tasks,
                        "iCount", read(p, me) ? 0 : 1));
            }
        }
        return Util.rec("pList", rows);
    }

    /** BUnreadCountResult {count}: the user's running plans not yet opened. */
    private static Object unread(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        int n = 0;
        for (Map<String, Object> p : myPlans(c, me)) {
            if (running(p) && !read(p, me)) {
                n++;
            }
        }
        return Util.rec("count", n);
    }

    /** Marks the user's plans ids (comma-joined) as opened by the user. */
    private static Object markRead(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        List<String> ids = c.list("ids");
        if (ids.isEmpty()) {
            throw new StubServer.Fail("缺少参数: ids");
        }
        for (String id : ids) {
            Map<String, Object> p = myPlan(c, me, id, null);
            List<String> readBy = Util.texts(p.get("readBy"));
            if (!readBy.contains(Db.text(me.get("id")))) {
                readBy.add(Db.text(me.get("id")));
            }
            p.put("readBy", readBy);
        }
        return null;
    }

    /**
     * BTaskResult {currentTime, tList}: the tasks of a plan at one store, each with its taskStoreId, type 1
     * pending / 0 done, and taskUrl the files handed in (addresses, comma-joined).
     */
    private static Object tasks(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        String storeId = c.need("storeId");
        Map<String, Object> plan = myPlan(c, me, c.need("planId"), storeId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : c.db.where("visitTasks", "planId", plan.get("id"))) {
            Map<String, Object> ts = taskStore(c.db, t.get("id"), storeId);
            List<String> urls = new ArrayList<>();
            for (String f : Util.texts(ts.get("files"))) {
                urls.add(f.startsWith(RECORDING_PREFIX) ? f : c.fileUrl(f));
            }
            list.add(Util.rec("id", Db.text(t.get("id")), "name", t.get("name"), "content", t.get("content"),
                    "evidence", t.get("evidence"), "taskType", Db.text(t.get("taskType")),
                    "taskFileCount", Db.text(t.get("taskFileCount")), "taskTime", Util.toInt(t.get("taskTime")),
                    "taskStoreId", Db.text(ts.get("id")), "taskUrl", String.join(",", urls),
                    "type", done(ts) ? 0 : 1, "createrId", Db.text(plan.get("createrId"))));
        }
        return Util.rec("currentTime", Util.fmt(Util.now()), "tList", list);
    }

    /**
     * BTaskContentResult {taskContent, tList}: what the task asks for, and how far each store of its plan is
     * ({name: the store, content: 已完成 and when, or 未完成}).
     */
    private static Object content(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> t = task(c, me, c.need("taskId"));
        Map<String, Object> plan = c.db.first("visitPlans", "id", t.get("planId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String store : Util.texts(plan.get("storeIds"))) {
            Map<String, Object> ts = taskStore(c.db, t.get("id"), store);
            list.add(Util.rec("name", Data.storeName(c.db, store),
                    "content", done(ts) ? "已完成 " + Db.text(ts.get("finishTime")) : "未完成"));
        }
        return Util.rec("taskContent", t.get("content"), "tList", list);
    }

    /** The task of a store behind a live room id (taskStoreId * 10), the user's. */
    private static Map<String, Object> byRoom(Call c, Map<String, Object> me, long roomId) throws StubServer.Fail {
        Map<String, Object> ts = roomId % 10 == 0 ? c.db.first("taskStores", "id", roomId / 10) : null;
        if (ts == null) {
            throw new StubServer.Fail("任务不存在: 房间 " + roomId);
        }
        task(c, me, Db.text(ts.get("taskId")));
        return ts;
    }

    /** A live video task starts in its room: kept as videoStartTime. Refused once the task is done. */
    private static Object startVideo(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> ts = byRoom(c, me, c.num("roomId", -1));
        if (done(ts)) {
            throw new StubServer.Fail("该任务已完成");
        }
        ts.put("videoStartTime", Util.fmt(Util.now()));
        return Util.rec("taskStoreId", Db.text(ts.get("id")));
    }

    /**
     * Hands in a task at a store: the files (urls repeated, or one url) are object keys or addresses on the
     * file host, or, for a live video task, the recording's name; at least taskFileCount of them for photo
     * and upload tasks. The task is then done there (finishTime, hasOver as sent).
     */
    private static Object upload(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> t = task(c, me, c.need("taskId"));
        String storeId = c.need("storeId");
        myPlan(c, me, t.get("planId"), storeId);
        Map<String, Object> ts = taskStore(c.db, t.get("id"), storeId);
        if (done(ts)) {
            throw new StubServer.Fail("该任务已完成");
        }
        List<String> sent = c.list("urls");
        sent.addAll(c.list("url"));
        boolean video = ON_SITE.equals(Db.text(t.get("evidence"))) && Db.text(t.get("taskType")).equals("1");
        List<String> files = new ArrayList<>();
        for (String u : sent) {
            if (video) {
                if (!u.startsWith(RECORDING_PREFIX + storeId + "_" + Db.text(t.get("id")) + "_")) {
                    throw new StubServer.Fail("录像不属于该任务: " + u);
                }
                files.add(u);
            } else {
                files.addAll(ConsultantRoutes.mediaKeys(c, ConsultantRoutes.key(Files.key(u))));
            }
        }
        int needed = video ? 1 : Math.max(1, Util.toInt(t.get("taskFileCount")));
        if (files.size() < needed) {
            throw new StubServer.Fail("尚有" + (needed - files.size()) + "个文件未上传");
        }
        LocalDateTime finish = Util.time(c.opt("finishTime"));
        ts.put("finishTime", Util.fmt(finish == null ? Util.now() : finish));
        ts.put("hasOver", c.opt("hasOver"));
        ts.put("files", files);
        ts.put("userId", me.get("id"));
        return Util.rec("taskStoreId", Db.text(ts.get("id")));
    }
}
