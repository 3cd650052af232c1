/*
 * Server stand-in: events: the lists (waiting for me, created by me, all I can see),
 * filtered by store, time and type; an event's picture and process log; creating an event from a picture;
 * passing it on, asking for acceptance, accepting or rejecting it. Each step is logged and the person who
 * has to act next gets a message.
 *
 * Statuses (as the app shows and compares them): 指派 / 转指派 (with the executor), 申请验收 (with the
 * creator), 验收不通过 (back with the executor), 验收通过 (done).
 */
package com.caltaren.smpserver;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class EventRoutes {

    /** Reply code the event screen expects when passing an event on is refused. */
    static final int CODE_REASSIGN_REFUSED = 800;
    /**
     * Reply code of a refused acceptance or rejection: EventDetailsActivity.doCheck reacts to a failed reply
     * only when its code is 200 (it tells the user 系统错误，稍后再试！).
     */
    static final int CODE_CHECK_REFUSED = StubServer.CODE_OK;

    static final List<String> WITH_EXECUTOR = Arrays.asList("指派", "转指派", "验收不通过");

    private EventRoutes() {
    }

    static void register(StubServer s) {
        s.route("actions/actionList", EventRoutes::list);
        s.route("actions/actionLogInfo", EventRoutes::details);
        s.route("actions/addAction", EventRoutes::create);
        s.route("actions/handleAction", EventRoutes::handle);
    }

    static boolean finished(Map<String, Object> a) {
        String s = Db.text(a.get("status"));
        return s.equals("验收通过") || s.equals("已完成");
    }

    /** The events a user can see: those of the user's stores, and those the user created or has to handle. */
    static List<Map<String, Object>> visible(Db db, Map<String, Object> me) {
        Set<String> stores = Data.storeIds(db, me);
        return db.select("actions", a -> stores.contains(Db.text(a.get("storeId")))
                || Db.same(a.get("createrId"), me.get("id")) || Db.same(a.get("executorId"), me.get("id")));
    }

    /** Waiting for this user: the user is the executor and it is with the executor. */
    static boolean pendingFor(Map<String, Object> a, Map<String, Object> me) {
        return Db.same(a.get("executorId"), me.get("id")) && WITH_EXECUTOR.contains(Db.text(a.get("status")));
    }

    private static String typeName(Db db, Object typeId) {
        Map<String, Object> t = db.first("actionTypes", "id", typeId);
        return t == null ? "" : Db.text(t.get("name"));
    }

    /**
     * BEventResult {currentTime, pendTotal, myTotal, allTotal, iList}: type "0" waiting for me, "1" created
     * by me, "2" all I can see; each narrowed by storeIds, the creation time range, sortIds (event types) and
     * keyWord. The three totals count the three lists under the same filters.
     */
    private static Object list(Call c) throws StubServer.Fail {
        Map<String, Object> me = MessageRoutes.self(c);
        String type = c.opt("type").isEmpty() ? "2" : c.opt("type");
        List<String> askedStores = c.list("storeIds");
        Set<String> stores = askedStores.isEmpty() ? null : new java.util.HashSet<>(Data.storeIdsChecked(c.db, askedStores));
        // The range is in whole days: the app's 今天 sends now as both ends, 最近7天 now-6 days to now,
        // the calendar the first day's 00:00:00 to the last day's 23:59:59.
        LocalDateTime from = Util.time(c.opt("startTime"));
        from = from == null ? null : from.toLocalDate().atStartOfDay();
        LocalDateTime to = Util.time(c.opt("endTime"));
        to = to == null ? null : to.toLocalDate().atTime(java.time.LocalTime.MAX).withNano(0);
        List<String> sorts = c.list("sortIds");
        String keyWord = c.opt("keyWord");
        List<Map<String, Object>> pend = new ArrayList<>();
        List<Map<String, Object>> mine = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> a : visible(c.db, me)) {
            if (stores != null && !stores.contains(Db.text(a.get("storeId")))) {
                continue;
            }
            if (!Util.within(a.get("createTime"), from, to)) {
                continue;
            }
            if (!sorts.isEmpty() && !sorts.contains(Db.text(a.get("typeId")))) {
                continue;
            }
            if (!keyWord.isEmpty() && !(Db.text(a.get("remark")).contains(keyWord)
                    || Data.storeName(c.db, a.get("storeId")).contains(keyWord)
                    || Db.text(a.get("status")).contains(keyWord))) {
                continue;
            }
            all.add(a);
            if (Db.same(a.get("createrId"), me.get("id"))) {
                mine.add(a);
            }
            if (pendingFor(a, me)) {
                pend.add(a);
            }
        }
        List<Map<String, Object>> chosen = type.equals("0") ? pend : type.equals("1") ? mine : all;
        chosen.sort((x, y) -> Db.text(y.get("createTime")).compareTo(Db.text(x.get("createTime"))));
        LocalDateTime now = Util.now();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> a : chosen) {
            Map<String, Object> f = c.db.first("files", "id", a.get("fileId"));
            LocalDateTime limit = Util.time(a.get("limitTime"));
            // "1" marks an open event due within a day (shown as urgent).
            boolean urgent = !finished(a) && limit != null && !limit.isBefore(now) && limit.isBefore(now.plusDays(1));
            items.add(Util.rec("id", a.get("id"), "fileId", a.get("fileId"), "fileUrl", f == null ? "" : c.fileUrl(f.get("key")),
                    "storeName", Data.storeName(c.db, a.get("storeId")), "source", a.get("source"),
                    "sort", typeName(c.db, a.get("typeId")), "status", a.get("status"), "endTime", a.get("limitTime"),
                    "limitTime", urgent ? "1" : "0", "createrName", Data.nickname(c.db, a.get("createrId")),
                    "createTime", a.get("createTime")));
        }
        return Util.rec("currentTime", Util.fmt(now), "pendTotal", String.valueOf(pend.size()),
                "myTotal", String.valueOf(mine.size()), "allTotal", String.valueOf(all.size()), "iList", items);
    }

    private static Map<String, Object> visibleEvent(Call c, Map<String, Object> me, String id) throws StubServer.Fail {
        Map<String, Object> a = c.db.first("actions", "id", id);
        if (a == null) {
            return null;
        }
        for (Map<String, Object> v : visible(c.db, me)) {
            if (v == a) {
                return a;
            }
        }
        throw new StubServer.Fail("无权查看该事件");
    }

    /**
     * BEventDetailsResult {fileDevice, remark, sponsorId, process}: the event's picture with its store and
     * camera, and the log oldest first.
     */
    private static Object details(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> a = visibleEvent(c, me, c.need("actionId"));
        if (a == null) {
            // A deleted or unknown event: the screen shows the message.
            throw new StubServer.Fail("该事件不存在！");
        }
        Map<String, Object> f = c.db.first("files", "id", a.get("fileId"));
        Map<String, Object> file = f == null ? Util.rec("currentTime", Util.fmt(Util.now()), "fileUrl", "",
                "storeName", Data.storeName(c.db, a.get("storeId")), "deviceName", "") : Data.bfile(c, f);
        if (f != null && (file.get("storeName") == null || Db.text(file.get("storeName")).isEmpty())) {
            file.put("storeName", Data.storeName(c.db, a.get("storeId")));
        }
        List<Map<String, Object>> logs = c.db.where("actionLogs", "actionId", a.get("id"));
        logs.sort((x, y) -> {
            int t = Db.text(x.get("operateTime")).compareTo(Db.text(y.get("operateTime")));
            return t != 0 ? t : Long.compare(Db.asLong(x.get("id")), Db.asLong(y.get("id")));
        });
        List<Map<String, Object>> process = new ArrayList<>();
        for (Map<String, Object> l : logs) {
            String pic = Db.text(l.get("picUrl"));
            process.add(Util.rec("status", l.get("status"), "sponsor", Data.nickname(c.db, l.get("sponsorId")),
                    "executor", Data.nickname(c.db, l.get("executorId")), "explanation", l.get("explanation"),
                    "remark", l.get("remark"), "picUrl", pic.isEmpty() ? "" : c.fileUrl(pic),
                    "operateTime", l.get("operateTime")));
        }
        return Util.rec("fileDevice", file, "remark", a.get("remark"), "sponsorId", Db.text(a.get("createrId")),
                "process", process);
    }

    private static void log(Db db, Map<String, Object> a, String status, Object sponsor, Object executor,
                            String explanation, String picUrl, String remark) {
        db.insert("actionLogs", Util.rec("actionId", a.get("id"), "status", status, "sponsorId", sponsor,
                "executorId", executor, "remark", remark, "explanation", explanation,
                "picUrl", picUrl == null ? "" : Files.key(picUrl), "operateTime", Util.fmt(Util.now())));
    }

    /** A deadline: a number of days from now (the app's 1/3/7/15), or a time. */
    private static LocalDateTime deadline(String limit) throws StubServer.Fail {
        if (limit.matches("\\d{1,3}")) {
            return Util.now().plusDays(Long.parseLong(limit));
        }
        LocalDateTime t = Util.endTime(limit);
        if (t == null) {
            throw new StubServer.Fail("无效的处理时限: " + limit);
        }
        return t;
    }

    /** Creates an event on a picture for a store of the user's and hands it to the executor. */
    private static Object create(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> file = c.db.first("files", "id", c.need("fileId"));
        if (file == null) {
            throw new StubServer.Fail("图片不存在");
        }
        String storeAsked = c.opt("storeId");
        Map<String, Object> store = Data.store(c.db, storeAsked.isEmpty() || storeAsked.equals("0") ? file.get("storeId") : storeAsked);
        if (store == null || !Data.storeIds(c.db, me).contains(Db.text(store.get("id")))) {
            throw new StubServer.Fail("无权为该门店创建事件");
        }
        Map<String, Object> executor = c.db.first("users", "id", c.need("executorId"));
        if (executor == null || !Data.enabled(executor) || !Data.canSee(c.db, me, executor)) {
            throw new StubServer.Fail("执行人不存在");
        }
        String typeId = c.need("typeId");
        if (c.db.first("actionTypes", "id", typeId) == null) {
            throw new StubServer.Fail("事件类型不存在");
        }
        String remark = c.opt("remark");
        Map<String, Object> a = c.db.insert("actions", Util.rec("storeId", store.get("id"), "fileId", file.get("id"),
                "typeId", Db.asLong(typeId), "createrId", me.get("id"), "executorId", executor.get("id"),
                "limitTime", Util.fmt(deadline(c.need("limitTime"))), "remark", remark, "status", "指派",
                "createTime", Util.fmt(Util.now()), "source", file.get("deviceId") == null ? "拍照上传" : "视频巡店"));
        log(c.db, a, "创建", me.get("id"), executor.get("id"), "", "", remark);
        log(c.db, a, "指派", me.get("id"), executor.get("id"), "", "", "");
        Data.message(c.db, executor.get("id"), "1", "事件", a.get("id"), file.get("id"),
                "您有一个新的事件待处理：" + remark);
        return Util.rec("id", a.get("id"));
    }

    /**
     * One step of an event (statusId): "1" the executor passes it on to recevierId (转指派); "2" the executor
     * asks for acceptance with a picture (picUrl) and a note; "3" the creator rejects it with a reason (back to
     * the executor); "4" the creator accepts it.
     */
    private static Object handle(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Map<String, Object> a = visibleEvent(c, me, c.need("actionId"));
        if (a == null) {
            throw new StubServer.Fail("该事件不存在");
        }
        String status = Db.text(a.get("status"));
        boolean executor = Db.same(a.get("executorId"), me.get("id"));
        boolean creator = Db.same(a.get("createrId"), me.get("id"));
        String explanation = c.opt("explanation");
        switch (c.need("statusId")) {
            case "1": {
                Map<String, Object> to = c.db.first("users", "id", c.need("recevierId"));
                if (!executor || !WITH_EXECUTOR.contains(status)) {
                    throw new StubServer.Fail(CODE_REASSIGN_REFUSED, "当前状态不能转指派");
                }
                if (to == null || !Data.enabled(to) || Db.same(to.get("id"), me.get("id"))
                        || Db.same(to.get("id"), a.get("createrId")) || !Data.canSee(c.db, me, to)) {
                    throw new StubServer.Fail(CODE_REASSIGN_REFUSED, "不能转指派给该人员");
                }
                a.put("executorId", to.get("id"));
                a.put("status", "转指派");
                log(c.db, a, "转指派", me.get("id"), to.get("id"), explanation, "", "");
                Data.message(c.db, to.get("id"), "1", "事件", a.get("id"), a.get("fileId"),
                        Data.nickname(c.db, me.get("id")) + " 转指派给您一个事件：" + a.get("remark"));
                break;
            }
            case "2": {
                if (!executor) {
                    throw new StubServer.Fail("只有执行人可以申请验收");
                }
                if (status.equals("申请验收")) {
                    throw new StubServer.Fail("已经提交过审核");
                }
                if (!WITH_EXECUTOR.contains(status)) {
                    throw new StubServer.Fail("该事件已完成");
                }
                a.put("status", "申请验收");
                log(c.db, a, "申请验收", me.get("id"), me.get("id"), explanation, c.opt("picUrl"), "");
                Data.message(c.db, a.get("createrId"), "1", "事件", a.get("id"), a.get("fileId"),
                        Data.nickname(c.db, me.get("id")) + " 申请验收：" + a.get("remark"));
                break;
            }
            case "3":
            case "4": {
                boolean pass = c.str("statusId").trim().equals("4");
                if (!creator) {
                    throw new StubServer.Fail(CODE_CHECK_REFUSED, "只有创建人可以验收");
                }
                if (!status.equals("申请验收")) {
                    throw new StubServer.Fail(CODE_CHECK_REFUSED, "该事件尚未申请验收");
                }
                if (!pass && explanation.isEmpty()) {
                    throw new StubServer.Fail(CODE_CHECK_REFUSED, "请填写验收不通过的原因");
                }
                String next = pass ? "验收通过" : "验收不通过";
                a.put("status", next);
                if (pass) {
                    a.put("finishTime", Util.fmt(Util.now()));
                }
                log(c.db, a, next, me.get("id"), a.get("executorId"), explanation, "", "");
                Data.message(c.db, a.get("executorId"), "1", "事件", a.get("id"), a.get("fileId"),
                        next + "：" + a.get("remark") + (explanation.isEmpty() ? "" : "（" + explanation + "）"));
                break;
            }
            default:
                throw new StubServer.Fail("无效的处理类型: " + c.str("statusId"));
        }
        return Util.rec("id", a.get("id"), "status", a.get("status"));
    }
}
