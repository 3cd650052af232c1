/*
 * Server stand-in: the store manager's statistics (店长 / 主管): customer flow and car flow
 * of the stores and dates asked, per day and per hour of the day, with the total and the daily average
 * (counted from the stores' traffic, Flows), and the events of those stores (by type, how many are still
 * open, the open ones listed).
 */
package com.caltaren.smpserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class ManagerRoutes {

    private static final DateTimeFormatter DAY_LABEL = DateTimeFormatter.ofPattern("MM-dd");
    /** The longest range one request may ask for. */
    private static final int MAX_DAYS = 366;

    private ManagerRoutes() {
    }

    static void register(StubServer s) {
        s.route("customerflows/customerflowInfo", c -> flow(c, c.server.flows.visits, v -> v.store, v -> v.time,
                "totalCustomerFlow", "hourCustomerFlow"));
        s.route("carflows/carFlowInfo", c -> flow(c, c.server.flows.cars, v -> v.store, v -> v.time,
                "totalCarFlow", "hourCarFlow"));
        s.route("actions/actionReport", ManagerRoutes::eventReport);
    }

    /** The days a request covers: the date of startTime to the date of endTime, both whole. */
    private static LocalDate[] days(Call c) throws StubServer.Fail {
        LocalDateTime from = Util.time(c.need("startTime"));
        LocalDateTime to = Util.time(c.need("endTime"));
        if (from == null || to == null) {
            throw new StubServer.Fail("时间格式错误");
        }
        LocalDate a = from.toLocalDate();
        LocalDate b = to.toLocalDate();
        if (b.isBefore(a)) {
            throw new StubServer.Fail("开始时间不能晚于结束时间");
        }
        if (java.time.temporal.ChronoUnit.DAYS.between(a, b) >= MAX_DAYS) {
            throw new StubServer.Fail("时间范围不能超过一年");
        }
        return new LocalDate[]{a, b};
    }

    /**
     * BPassengerInfoResult / BCarInfoResult over the stores asked ("stores", any id form, limited to the
     * user's; all of the user's when none) and the whole days from startTime to endTime: the count per day
     * ({date "MM-dd", count}), per hour of the day over the range ({date "0".."23", count}, all 24), the
     * total and the daily average (rounded).
     */
    private static <T> Object flow(Call c, List<T> list, Function<T, Integer> store, Function<T, LocalDateTime> time,
                                   String dayField, String hourField) throws StubServer.Fail {
        Map<String, Object> me = c.me();
        Set<String> stores = Data.askedStores(c.db, me, c.opt("stores"));
        LocalDate[] range = days(c);
        int n = (int) java.time.temporal.ChronoUnit.DAYS.between(range[0], range[1]) + 1;
        long[] perDay = new long[n];
        long[] perHour = new long[24];
        LocalDateTime from = range[0].atStartOfDay();
        LocalDateTime to = range[1].plusDays(1).atStartOfDay();
        long total = 0;
        for (T t : list) {
            LocalDateTime at = time.apply(t);
            if (!stores.contains(String.valueOf(store.apply(t))) || at.isBefore(from) || !at.isBefore(to)) {
                continue;
            }
            perDay[(int) java.time.temporal.ChronoUnit.DAYS.between(range[0], at.toLocalDate())]++;
            perHour[at.getHour()]++;
            total++;
        }
        List<Map<String, Object>> dayList = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            dayList.add(Util.rec("date", range[0].plusDays(i).format(DAY_LABEL), "count", String.valueOf(perDay[i])));
        }
        List<Map<String, Object>> hourList = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            hourList.add(Util.rec("date", String.valueOf(h), "count", String.valueOf(perHour[h])));
        }
        return Util.rec("total", total, "average", Math.round(total / (double) n), dayField, dayList, hourField, hourList);
    }

    /**
     * BEventCountResult over the events of the stores asked (storeIds, limited to the user's) created in the
     * range: iCount all of them, iList the count per event type (every type, in the types' order), pCount
     * those not yet accepted (验收通过), pList those, newest first ({id, remark, createTime}).
     */
    private static Object eventReport(Call c) throws StubServer.Fail {
        Map<String, Object> me = MessageRoutes.self(c);
        Set<String> stores = Data.askedStores(c.db, me, c.opt("storeIds"));
        LocalDate[] range = days(c);
        LocalDateTime from = range[0].atStartOfDay();
        LocalDateTime to = Util.endTime(Util.day(range[1]));
        List<Map<String, Object>> events = c.db.select("actions", a -> stores.contains(Db.text(a.get("storeId")))
                && Util.within(a.get("createTime"), from, to));
        List<Map<String, Object>> types = new ArrayList<>();
        for (Map<String, Object> t : c.db.table("actionTypes")) {
            long n = events.stream().filter(a -> Db.same(a.get("typeId"), t.get("id"))).count();
            types.add(Util.rec("name", t.get("name"), "count", n));
        }
        List<Map<String, Object>> open = new ArrayList<>();
        for (Map<String, Object> a : events) {
            if (!EventRoutes.finished(a)) {
                open.add(a);
            }
        }
        open.sort((x, y) -> Db.text(y.get("createTime")).compareTo(Db.text(x.get("createTime"))));
        List<Map<String, Object>> pending = new ArrayList<>();
        for (Map<String, Object> a : open) {
            pending.add(Util.rec("id", Db.text(a.get("id")), "remark", Db.text(a.get("remark")),
                    "createTime", Db.text(a.get("createTime"))));
        }
        return Util.rec("iCount", events.size(), "iList", types, "pCount", open.size(), "pList", pending);
    }
}
