/*
 * Server stand-in: the report charts: customer flow, car flow, workshop efficiency and event
 * statistics, each for the stores a request names (any id form; only the user's own count, none named = all
 * of them) and its range of dates. The figures are counted from the stores' counted traffic (Flows, made by
 * Seeder), the workshop orders the app finished itself (preChecks) and the events (actions).
 *
 * Ranges are whole days: from the start's day to the end's day ("本周" sends now-6 days .. now, "本月" the 1st
 * .. the month's last day, the calendar the first day 00:00:00 .. the last day 23:59:59), and never past now:
 * the days listed run from the first day up to today at the latest. Comparisons: …YearOnYear the same span a
 * year before; …RingRatio the span before it (for a month type (月客流/月车流) the same days of the month
 * before, otherwise as many days just before), each up to the same time of day; "12.5%", or "-" when the
 * earlier span counted nothing.
 */
package com.caltaren.smpserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

final class CartogramRoutes {

    /** The brand filter value that means every brand. */
    static final String ALL_BRANDS = "【全部】";
    /** The dealers' own brand: the car-type donut sets it against all others (其他). */
    static final String OWN_BRAND = "威马";
    static final String OTHER_BRANDS = "其他";
    /** How many days back a plate read again counts as a repeat, when the request does not say. */
    static final int REPEAT_DAYS = 5;

    static final String[] AGES = {"30岁以下", "30-35岁", "35-40岁", "40-45岁", "45-50岁", "50岁以上"};
    static final String[] STAYS = {"0-5分钟", "5-10分钟", "10-20分钟", "20-30分钟", "30-60分钟", "1小时以上"};
    /** Lower bounds of the stay buckets above, in minutes. */
    private static final int[] STAY_FROM = {0, 5, 10, 20, 30, 60};

    private CartogramRoutes() {
    }

    static void register(StubServer s) {
        s.route("customerFlow/dayCustomerFlow", CartogramRoutes::dayCustomerFlow);
        s.route("customerFlow/sex_Age_Hour_StayCustomerFlow", CartogramRoutes::sexAgeHourStay);
        s.route("carFlow/dayCarFlow", CartogramRoutes::dayCarFlow);
        s.route("carFlow/carType_hourCarFlow", CartogramRoutes::carTypeHour);
        s.route("workshop/workshopEfficiencyReport", CartogramRoutes::workshop);
        s.route("actions/actionStatisticsReport", CartogramRoutes::events);
    }

    // ---------------------------------------------------------------- the stores and days asked

    /** What a report covers: the stores (their ids) and [from, to] in whole days, to not past now. */
    static final class Scope {
        final Set<String> stores;
        final LocalDateTime from;
        final LocalDateTime to;
        final List<LocalDate> days = new ArrayList<>();

        Scope(Set<String> stores, LocalDateTime from, LocalDateTime to) {
            this.stores = stores;
            this.from = from;
            this.to = to;
            for (LocalDate d = from.toLocalDate(); !d.atStartOfDay().isAfter(to); d = d.plusDays(1)) {
                days.add(d);
            }
        }

        boolean has(int store, LocalDateTime t) {
            return stores.contains(String.valueOf(store)) && Flows.in(t, from, to);
        }

        /** The same stores over [from, to] moved back by the shift. */
        Scope back(UnaryOperator<LocalDateTime> shift) {
            return new Scope(stores, shift.apply(from), shift.apply(to));
        }

        /** The span compared for …RingRatio: the month before for a month type, else the days just before. */
        Scope before(String type) {
            if (type.contains("月")) {
                return back(t -> t.minusMonths(1));
            }
            long n = Math.max(1, days.size());
            return back(t -> t.minusDays(n));
        }

        Scope yearBefore() {
            return back(t -> t.minusYears(1));
        }
    }

    static Scope scope(Call c) throws StubServer.Fail {
        Set<String> stores = Data.askedStores(c.db, c.me(), c.opt("storeIds"));
        LocalDateTime now = Util.now();
        LocalDateTime end = Util.time(c.opt("endTime"));
        LocalDate last = end == null ? now.toLocalDate() : end.toLocalDate();
        LocalDateTime start = Util.time(c.opt("startTime"));
        LocalDate first = start == null ? last.minusDays(6) : start.toLocalDate();
        LocalDateTime to = last.atTime(LocalTime.MAX).withNano(0);
        return new Scope(stores, first.atStartOfDay(), to.isAfter(now) ? now : to);
    }

    private static <T> List<T> within(List<T> list, Scope s, Function<T, Integer> store, Function<T, LocalDateTime> time) {
        List<T> out = new ArrayList<>();
        for (T t : list) {
            if (s.has(store.apply(t), time.apply(t))) {
                out.add(t);
            }
        }
        return out;
    }

    /** Counts per day of the scope, in its order. */
    private static <T> int[] perDay(Scope s, List<T> list, Function<T, LocalDateTime> time) {
        Map<LocalDate, Integer> index = new HashMap<>();
        for (int i = 0; i < s.days.size(); i++) {
            index.put(s.days.get(i), i);
        }
        int[] counts = new int[s.days.size()];
        for (T t : list) {
            Integer i = index.get(time.apply(t).toLocalDate());
            if (i != null) {
                counts[i]++;
            }
        }
        return counts;
    }

    private static List<Map<String, Object>> dayList(Scope s, int[] counts) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < counts.length; i++) {
            out.add(Util.rec("count", counts[i], "time", Util.day(s.days.get(i))));
        }
        return out;
    }

    private static int dailyAverage(Scope s, long total) {
        return s.days.isEmpty() ? 0 : (int) Math.round(total / (double) s.days.size());
    }

    private static double oneDecimal(double v) {
        return Math.round(v * 10) / 10.0;
    }

    // ---------------------------------------------------------------- customer flow

    /**
     * BPassFolwLineResult: people entering per day, first visits (firstFlows) and returning ones (manyFlows),
     * their totals, daily averages and comparisons (type 周客流, 月客流 or 自定义客流 decides the ring span).
     */
    private static Object dayCustomerFlow(Call c) throws StubServer.Fail {
        Scope s = scope(c);
        List<Flows.Visit> all = c.server.flows.visits;
        List<Flows.Visit> first = new ArrayList<>();
        List<Flows.Visit> many = new ArrayList<>();
        for (Flows.Visit v : within(all, s, v -> v.store, v -> v.time)) {
            (v.repeat ? many : first).add(v);
        }
        Scope ring = s.before(c.opt("type"));
        Scope year = s.yearBefore();
        Predicate<Flows.Visit> isFirst = v -> !v.repeat;
        Predicate<Flows.Visit> isMany = v -> v.repeat;
        return Util.rec("firstTotal", first.size(), "firstDailyAverage", dailyAverage(s, first.size()),
                "firstYearOnYear", Util.change(first.size(), visits(all, year, isFirst)),
                "firstRingRatio", Util.change(first.size(), visits(all, ring, isFirst)),
                "manyTotal", many.size(), "manyDailyAverage", dailyAverage(s, many.size()),
                "manyYearOnYear", Util.change(many.size(), visits(all, year, isMany)),
                "manyRingRatio", Util.change(many.size(), visits(all, ring, isMany)),
                "firstFlows", dayList(s, perDay(s, first, v -> v.time)),
                "manyFlows", dayList(s, perDay(s, many, v -> v.time)));
    }

    private static long visits(List<Flows.Visit> all, Scope s, Predicate<Flows.Visit> test) {
        return Flows.count(all, v -> test.test(v) && s.has(v.store, v.time));
    }

    /**
     * SexAgeHourStayResult over everyone who entered: men (boyCount) and women, the age and stay buckets
     * (names as the screen matches them) and 24 hourly counts (index 0 = 00:00).
     */
    private static Object sexAgeHourStay(Call c) throws StubServer.Fail {
        Scope s = scope(c);
        int men = 0;
        int[] ages = new int[AGES.length];
        int[] stays = new int[STAYS.length];
        int[] hours = new int[24];
        List<Flows.Visit> found = within(c.server.flows.visits, s, v -> v.store, v -> v.time);
        for (Flows.Visit v : found) {
            men += v.male ? 1 : 0;
            ages[v.age < 30 ? 0 : Math.min(5, (v.age - 25) / 5)]++;
            int b = STAY_FROM.length - 1;
            while (v.stayMinutes < STAY_FROM[b]) {
                b--;
            }
            stays[b]++;
            hours[v.time.getHour()]++;
        }
        return Util.rec("boyCount", men, "cuteGirlCount", found.size() - men,
                "ageFlows", named(AGES, ages), "hourFlows", hourList(hours), "stayFlows", named(STAYS, stays));
    }

    private static List<Map<String, Object>> named(String[] names, int[] counts) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            out.add(Util.rec("name", names[i], "count", counts[i]));
        }
        return out;
    }

    private static List<Map<String, Object>> hourList(int[] hours) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int h : hours) {
            out.add(Util.rec("count", h));
        }
        return out;
    }

    // ---------------------------------------------------------------- car flow

    /** Whether a car is of the brand asked (brandNames; 【全部】 or none: every brand). */
    private static Predicate<Flows.Car> brand(String asked) {
        return car -> asked.isEmpty() || asked.equals(ALL_BRANDS) || asked.equals(car.brand);
    }

    /**
     * [WeiMaCarFlow {brandName, carFlows}] for the brand asked: cars read per day (totalFlows), of them the
     * reads of a plate the same store had read within repeatDay days before (repeatPlateNumberFlows, one per
     * day), the total, daily average and comparisons (type 周车流 or 月车流 decides the ring span).
     */
    private static Object dayCarFlow(Call c) throws StubServer.Fail {
        Scope s = scope(c);
        String asked = c.opt("brandNames");
        Predicate<Flows.Car> ofBrand = brand(asked);
        List<Flows.Car> all = c.server.flows.cars;
        List<Flows.Car> found = new ArrayList<>();
        for (Flows.Car car : within(all, s, car -> car.store, car -> car.time)) {
            if (ofBrand.test(car)) {
                found.add(car);
            }
        }
        int repeatDays = (int) c.num("repeatDay", REPEAT_DAYS);
        List<Flows.Car> repeats = repeats(all, s, ofBrand, repeatDays);
        int[] repeatCounts = perDay(s, repeats, car -> car.time);
        List<Map<String, Object>> repeatList = new ArrayList<>();
        for (int n : repeatCounts) {
            repeatList.add(Util.rec("count", n));
        }
        Scope ring = s.before(c.opt("type"));
        Scope year = s.yearBefore();
        Map<String, Object> flows = Util.rec("total", found.size(), "dailyAverage", dailyAverage(s, found.size()),
                "yearOnYear", Util.change(found.size(), cars(all, year, ofBrand)),
                "ringRatio", Util.change(found.size(), cars(all, ring, ofBrand)),
                "totalFlows", dayList(s, perDay(s, found, car -> car.time)), "repeatPlateNumberFlows", repeatList);
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(Util.rec("brandName", asked.isEmpty() ? ALL_BRANDS : asked, "carFlows", flows));
        return out;
    }

    private static long cars(List<Flows.Car> all, Scope s, Predicate<Flows.Car> test) {
        return Flows.count(all, car -> test.test(car) && s.has(car.store, car.time));
    }

    /** The reads in the scope of a plate that the same store read within the days before. */
    private static List<Flows.Car> repeats(List<Flows.Car> all, Scope s, Predicate<Flows.Car> ofBrand, int days) {
        Scope wider = new Scope(s.stores, s.from.minusDays(days), s.to);
        List<Flows.Car> seen = new ArrayList<>();
        for (Flows.Car car : within(all, wider, car -> car.store, car -> car.time)) {
            if (ofBrand.test(car)) {
                seen.add(car);
            }
        }
        seen.sort((a, b) -> a.time.compareTo(b.time));
        Map<String, LocalDateTime> last = new HashMap<>();
        List<Flows.Car> out = new ArrayList<>();
        for (Flows.Car car : seen) {
            LocalDateTime before = last.put(car.store + "|" + car.plate, car.time);
            if (before != null && !before.isBefore(car.time.minusDays(days)) && Flows.in(car.time, s.from, s.to)) {
                out.add(car);
            }
        }
        return out;
    }

    /**
     * CarFlowData: brandFlows, the cars of the brand asked by hour ([{brandName, hourFlows: 24}], empty when
     * no such car was read), and carTypes, all cars read split into the own brand and the others.
     */
    private static Object carTypeHour(Call c) throws StubServer.Fail {
        Scope s = scope(c);
        String asked = c.opt("brandNames");
        Predicate<Flows.Car> ofBrand = brand(asked);
        int[] hours = new int[24];
        int matched = 0;
        int own = 0;
        List<Flows.Car> found = within(c.server.flows.cars, s, car -> car.store, car -> car.time);
        for (Flows.Car car : found) {
            own += OWN_BRAND.equals(car.brand) ? 1 : 0;
            if (ofBrand.test(car)) {
                matched++;
                hours[car.time.getHour()]++;
            }
        }
        List<Map<String, Object>> brandFlows = new ArrayList<>();
        if (matched > 0) {
            brandFlows.add(Util.rec("brandName", asked.isEmpty() ? ALL_BRANDS : asked, "hourFlows", hourList(hours)));
        }
        List<Map<String, Object>> types = new ArrayList<>();
        types.add(Util.rec("name", OWN_BRAND, "count", own));
        types.add(Util.rec("name", OTHER_BRANDS, "count", found.size() - own));
        return Util.rec("brandFlows", brandFlows, "carTypes", types);
    }

    // ---------------------------------------------------------------- workshop efficiency

    /** One finished workshop order: its store, when work began, minutes waited before and worked, its station. */
    private static final class Job {
        final int store;
        final LocalDateTime start;
        final long wait;
        final long work;
        final String station;

        Job(int store, LocalDateTime start, long wait, long work, String station) {
            this.store = store;
            this.start = start;
            this.wait = wait;
            this.work = work;
            this.station = store + "|" + station;
        }
    }

    /** The counted orders (Flows.repairs) and those finished in the app's workshop flow (preChecks). */
    private static List<Job> jobs(Call c) {
        List<Job> out = new ArrayList<>();
        for (Flows.Repair r : c.server.flows.repairs) {
            out.add(new Job(r.store, r.start, r.waitMinutes, r.workMinutes(), String.valueOf(r.station)));
        }
        for (Map<String, Object> p : c.db.table("preChecks")) {
            LocalDateTime finish = Util.time(p.get("finishTime"));
            LocalDateTime start = Util.time(p.get("workTime"));
            start = start == null ? Util.time(p.get("dispatchTime")) : start;
            LocalDateTime came = Util.time(p.get("preCheckTime"));
            if (finish == null || start == null) {
                continue;
            }
            long wait = came == null || came.isAfter(start) ? 0 : ChronoUnit.MINUTES.between(came, start);
            out.add(new Job(Util.toInt(p.get("storeId")), start, wait,
                    Math.max(0, ChronoUnit.MINUTES.between(start, finish)), Db.text(p.get("station"))));
        }
        return out;
    }

    /**
     * WorkReportData, one entry per day of the orders begun that day: carTotal (orders), singleCarWork (average
     * minutes of work per order), stationWork (minutes of work per station that worked), waitTime (average
     * minutes waited before work) and carAverage (orders per station that worked, one decimal, as text).
     */
    private static Object workshop(Call c) throws StubServer.Fail {
        Scope s = scope(c);
        Map<LocalDate, List<Job>> byDay = new LinkedHashMap<>();
        for (LocalDate d : s.days) {
            byDay.put(d, new ArrayList<>());
        }
        for (Job j : within(jobs(c), s, j -> j.store, j -> j.start)) {
            byDay.get(j.start.toLocalDate()).add(j);
        }
        List<Map<String, Object>> totals = new ArrayList<>();
        List<Map<String, Object>> single = new ArrayList<>();
        List<Map<String, Object>> station = new ArrayList<>();
        List<Map<String, Object>> waits = new ArrayList<>();
        List<Map<String, Object>> averages = new ArrayList<>();
        for (Map.Entry<LocalDate, List<Job>> e : byDay.entrySet()) {
            String day = Util.day(e.getKey());
            List<Job> jobs = e.getValue();
            long work = 0;
            long wait = 0;
            Set<String> stations = new HashSet<>();
            for (Job j : jobs) {
                work += j.work;
                wait += j.wait;
                stations.add(j.station);
            }
            int n = jobs.size();
            int used = stations.size();
            totals.add(Util.rec("count", n));
            single.add(Util.rec("count", n == 0 ? 0.0 : oneDecimal(work / (double) n), "time", day));
            station.add(Util.rec("count", used == 0 ? 0.0 : oneDecimal(work / (double) used), "time", day));
            waits.add(Util.rec("count", n == 0 ? 0.0 : oneDecimal(wait / (double) n), "time", day));
            averages.add(Util.rec("count", String.format("%.1f", used == 0 ? 0.0 : n / (double) used), "time", day));
        }
        return Util.rec("carTotal", totals, "singleCarWork", single, "stationWork", station, "waitTime", waits,
                "carAverage", averages);
    }

    // ---------------------------------------------------------------- event statistics

    /**
     * EventReportData over the events created in the stores and days asked: how many of each type (every type,
     * in the actionTypes table's order), the total, how many were accepted (completed), and the unfinished
     * ones, newest first ({id, name: the remark or else the type, time: created}).
     */
    private static Object events(Call c) throws StubServer.Fail {
        Scope s = scope(c);
        List<Map<String, Object>> found = c.db.select("actions", a -> s.stores.contains(Db.text(a.get("storeId")))
                && Util.within(a.get("createTime"), s.from, s.to));
        found.sort((a, b) -> Db.text(b.get("createTime")).compareTo(Db.text(a.get("createTime"))));
        List<Map<String, Object>> types = new ArrayList<>();
        for (Map<String, Object> t : c.db.table("actionTypes")) {
            types.add(Util.rec("name", t.get("name"),
                    "count", Flows.count(found, a -> Db.same(a.get("typeId"), t.get("id")))));
        }
        int completed = 0;
        List<Map<String, Object>> undone = new ArrayList<>();
        for (Map<String, Object> a : found) {
            if (EventRoutes.finished(a)) {
                completed++;
                continue;
            }
            String remark = Db.text(a.get("remark"));
            Map<String, Object> type = c.db.first("actionTypes", "id", a.get("typeId"));
            undone.add(Util.rec("id", Db.text(a.get("id")),
                    "name", !remark.isEmpty() || type == null ? remark : Db.text(type.get("name")),
                    "time", a.get("createTime")));
        }
        return Util.rec("total", found.size(), "completed", completed, "types", types, "undoneAction", undone);
    }
}
