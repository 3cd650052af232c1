/*
 * Server stand-in: the home hub: the user's modules, the unread count, the headline
 * statistics (customer flow, car flow, workshop orders, events, devices) and the latest alarm.
 */
package com.caltaren.smpserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class HubRoutes {

    private HubRoutes() {
    }

    static void register(StubServer s) {
        s.route("system/getUserModule", HubRoutes::modules);
        s.route("customerFlow/homeCustomerFlowData", c -> flowBanner(c, c.server.flows.visits, v -> v.store, v -> v.time));
        s.route("carFlow/homeCarFlowData", c -> flowBanner(c, c.server.flows.cars, v -> v.store, v -> v.time));
        s.route("workshop/homeWorkshopData", HubRoutes::workshop);
        s.route("actions/homeActionData", HubRoutes::eventBanner);
        s.route("actions/homeActionCount", HubRoutes::eventBanner);
        s.route("stores/homeStoreRemarkablyCount", HubRoutes::devices);
        s.route("messages/alarmMessage", HubRoutes::alarm);
    }

    /** UserModuleData of the modules the user's role has, in the table's order. */
    private static Object modules(Call c) throws StubServer.Fail {
        List<String> mine = Data.modules(c.db, c.me());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : c.db.table("modules")) {
            if (mine.contains(Db.text(m.get("number")))) {
                out.add(Util.rec("pkId", m.get("id"), "name", m.get("name"), "number", m.get("number"),
                        "ico", c.fileUrl(m.get("ico")), "levelIds", m.get("levelIds"), "remark", m.get("remark")));
            }
        }
        return out;
    }

    /**
     * PassFlowBanner / CarFlowBanner over the user's stores: today so far (day), this month so far (month),
     * everything counted (total), each period compared with the one before (dayOnDay: yesterday up to the
     * same time; monthOnMonth: last month up to the same day and time) and with the same period a year
     * before (…YearOnYear).
     */
    private static <T> Object flowBanner(Call c, List<T> list, Function<T, Integer> store,
                                         Function<T, LocalDateTime> time) throws StubServer.Fail {
        Set<String> stores = Data.storeIds(c.db, c.me());
        List<LocalDateTime> times = new ArrayList<>();
        for (T t : list) {
            if (stores.contains(String.valueOf(store.apply(t)))) {
                times.add(time.apply(t));
            }
        }
        LocalDateTime now = Util.now();
        LocalDate today = now.toLocalDate();
        long day = count(times, today.atStartOfDay(), now);
        long yesterday = count(times, today.minusDays(1).atStartOfDay(), now.minusDays(1));
        long dayLastYear = count(times, today.minusYears(1).atStartOfDay(), now.minusYears(1));
        LocalDate monthStart = today.withDayOfMonth(1);
        long month = count(times, monthStart.atStartOfDay(), now);
        long lastMonth = count(times, monthStart.minusMonths(1).atStartOfDay(), now.minusMonths(1));
        long monthLastYear = count(times, monthStart.minusYears(1).atStartOfDay(), now.minusYears(1));
        return Util.rec("day", day, "dayOnDay", Util.change(day, yesterday),
                "dayYearOnYear", Util.change(day, dayLastYear), "month", month,
                "monthOnMonth", Util.change(month, lastMonth), "monthYearOnYear", Util.change(month, monthLastYear),
                "total", (long) times.size());
    }

    private static long count(List<LocalDateTime> times, LocalDateTime from, LocalDateTime to) {
        return Flows.count(times, t -> Flows.in(t, from, to));
    }

    /** WorkReortBanner: workshop orders finished today, this month and in all, in the user's stores. */
    private static Object workshop(Call c) throws StubServer.Fail {
        Set<String> stores = Data.storeIds(c.db, c.me());
        LocalDateTime now = Util.now();
        LocalDate today = now.toLocalDate();
        long day = 0;
        long month = 0;
        long total = 0;
        for (Flows.Repair r : c.server.flows.repairs) {
            if (!stores.contains(String.valueOf(r.store))) {
                continue;
            }
            total++;
            if (Flows.in(r.finish, today.withDayOfMonth(1).atStartOfDay(), now)) {
                month++;
            }
            if (Flows.in(r.finish, today.atStartOfDay(), now)) {
                day++;
            }
        }
        // Orders finished in the app's own workshop flow count too.
        for (Map<String, Object> p : c.db.table("preChecks")) {
            LocalDateTime f = Util.time(p.get("finishTime"));
            if (f == null || !stores.contains(Db.text(p.get("storeId")))) {
                continue;
            }
            total++;
            if (Flows.in(f, today.withDayOfMonth(1).atStartOfDay(), now)) {
                month++;
            }
            if (Flows.in(f, today.atStartOfDay(), now)) {
                day++;
            }
        }
        return Util.rec("total", total, "month", month, "day", day);
    }

    /**
     * EventReportBanner over the events the user can see: how many, how many still waiting to be
     * handled, how many of those past their deadline, and the latest event's store, time, remark and picture.
     */
    private static Object eventBanner(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        List<Map<String, Object>> seen = EventRoutes.visible(c.db, me);
        LocalDateTime now = Util.now();
        int waiting = 0;
        int overdue = 0;
        Map<String, Object> latest = null;
        for (Map<String, Object> a : seen) {
            if (!EventRoutes.finished(a)) {
                waiting++;
                LocalDateTime limit = Util.time(a.get("limitTime"));
                if (limit != null && limit.isBefore(now)) {
                    overdue++;
                }
            }
            if (latest == null || Db.text(a.get("createTime")).compareTo(Db.text(latest.get("createTime"))) > 0) {
                latest = a;
            }
        }
        Map<String, Object> file = latest == null ? null : c.db.first("files", "id", latest.get("fileId"));
        return Util.rec("total", seen.size(), "waitingProcess", waiting, "overdue", overdue,
                "storeName", latest == null ? "" : Data.storeName(c.db, latest.get("storeId")),
                "actionTime", latest == null ? "" : latest.get("createTime"),
                "actionRemark", latest == null ? "" : latest.get("remark"),
                "actionUrl", file == null ? "" : c.fileUrl(file.get("key")));
    }

    /** HomeStoreData: the share of the user's cameras online, and how many stores have a camera offline. */
    private static Object devices(Call c) throws StubServer.Fail {
        Set<String> stores = Data.storeIds(c.db, c.me());
        int all = 0;
        int online = 0;
        java.util.Set<String> troubled = new java.util.HashSet<>();
        for (Map<String, Object> d : c.db.table("devices")) {
            if (!stores.contains(Db.text(d.get("storeId")))) {
                continue;
            }
            all++;
            if (Db.text(d.get("status")).equals("1")) {
                online++;
            } else {
                troubled.add(Db.text(d.get("storeId")));
            }
        }
        String share = all == 0 ? "-" : String.format("%.1f%%", online * 100.0 / all);
        return Util.rec("deviceOnline", share, "remarkablyStore", troubled.size());
    }

    /**
     * AlarMessageData: the user's anti-theft alarms today and yesterday, and the latest one (its plan is the
     * sourceId the alarm card opens). With no alarm the body says so and has sourceId 0.
     */
    private static Object alarm(Call c) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        LocalDate today = Util.now().toLocalDate();
        int todayN = 0;
        int yesterdayN = 0;
        Map<String, Object> latest = null;
        for (Map<String, Object> m : c.db.table("messages")) {
            if (!Db.same(m.get("userId"), me.get("id")) || !"防盗".equals(m.get("source"))) {
                continue;
            }
            LocalDateTime t = Util.time(m.get("createTime"));
            if (t == null) {
                continue;
            }
            if (t.toLocalDate().equals(today)) {
                todayN++;
            } else if (t.toLocalDate().equals(today.minusDays(1))) {
                yesterdayN++;
            }
            if (latest == null || Db.text(m.get("createTime")).compareTo(Db.text(latest.get("createTime"))) > 0) {
                latest = m;
            }
        }
        Map<String, Object> body;
        if (latest == null) {
            body = Util.rec("alarmMessage", "暂无报警", "alarmPicUrl", "", "alarmTime", "", "source", "", "sourceId", 0);
        } else {
            Map<String, Object> f = c.db.first("files", "id", latest.get("fileId"));
            body = Util.rec("alarmMessage", latest.get("content"), "alarmPicUrl", f == null ? "" : c.fileUrl(f.get("key")),
                    "alarmTime", latest.get("createTime"), "source", latest.get("source"),
                    "sourceId", Db.asLong(latest.get("sourceId")));
        }
        return Util.rec("todayNumber", todayN, "yesterdayNumber", yesterdayN, "messageBody", body);
    }
}
