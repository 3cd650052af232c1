/*
 * Each report screen is opened from its hub tile as a given user, and its figures and chart values
 * are compared with numbers computed here from the server's records: the visits, cars and repairs
 * in server.flows() and the actions and preChecks tables in server.db(). Expected series come
 * mostly from perDay over a store set and a date span, then get summed with sum or turned into
 * lists comparable with chart values by ints, floats, points and columns. The local helpers
 * events, hours and repeats apply the store and week filters the screens are expected to use.
 * shows and awaitEquals wait for the screen to match instead of reading it once.
 */
package com.caltaren.smp.reportforms;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.dandian.SingleStoreActivity;
import com.caltaren.smp.event.eventdetails.EventDetailsActivity;
import com.caltaren.smpserver.Db;
import com.caltaren.smpserver.Flows;
import com.caltaren.smpserver.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The report charts, each opened from its hub tile: the figures shown are those the server stand-in
 * counts from its own records for the stores and days asked.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportChartsTest extends ReportTestSupport {

    /** The week's first and returning visits per day, by hour, sex, age and stay; 全国 refused at store level. */
    @Test
    public void customerFlowShowsTheWeekOfTheUsersStore() {
        PassengerFlowActivity r = report("dianzhang", "客流报表", PassengerFlowActivity.class);
        List<Flows.Visit> visits = server.flows().visits;
        // first counts, for each day from WEEK to TODAY, store 1's visits that are not repeats.
        // many counts the repeats.
        List<Integer> first = perDay(visits, v -> v.store, v -> v.time, stores(1), WEEK, TODAY, v -> !v.repeat);
        List<Integer> many = perDay(visits, v -> v.store, v -> v.time, stores(1), WEEK, TODAY, v -> v.repeat);
        shows(r, R.id.tv_pass_total, String.valueOf(sum(first)));
        // The daily average is the week's total over 7, rounded: 45 visits give 6.43, shown as
        // "6".
        shows(r, R.id.tv_pass_day, String.valueOf(Math.round(sum(first) / 7.0)));
        shows(r, R.id.tv_pass_total_right, String.valueOf(sum(many)));
        shows(r, R.id.tv_firt_tongbi_time, "周客流");
        List<Line> lines = ((LineChartView) r.findViewById(R.id.line_chart_passenger_flow)).getLineChartData().getLines();
        assertEquals(floats(first), points(lines.get(0).getValues()));
        // The chart's second line must carry the returning visits, one point per day.
        assertEquals("returning visits at their count", floats(many), points(lines.get(1).getValues()));

        // The week's visits are counted again directly, by hour, sex, age under 30 and stay under
        // 5 minutes. Here the only date filter is "not before WEEK".
        int[] hours = new int[24];
        int men = 0;
        int young = 0;
        int brief = 0;
        List<Flows.Visit> week = new ArrayList<>();
        for (Flows.Visit v : visits) {
            if (v.store == 1 && !v.time.toLocalDate().isBefore(WEEK)) {
                week.add(v);
                hours[v.time.getHour()]++;
                men += v.male ? 1 : 0;
                young += v.age < 30 ? 1 : 0;
                brief += v.stayMinutes < 5 ? 1 : 0;
            }
        }
        // Each share is a rounded percentage of the week's visits: 7 men out of 20 visits show
        // "(占比:35%)".
        shows(r, R.id.boy_zhanbi, "(占比:" + Math.round(men * 100.0 / week.size()) + "%)");
        shows(r, R.id.tv_one, "30岁以下(" + Math.round(young * 100.0 / week.size()) + "%)");
        shows(r, R.id.ling_wu, "0-5分钟(" + Math.round(brief * 100.0 / week.size()) + "%)");
        // The hour chart must have 24 columns, the count for hour 0 first.
        assertEquals(ints(hours), columns(((ColumnChartView) r.findViewById(R.id.column_pass_chart))
                .getColumnChartData().getColumns()));

        // Choosing 全国 from the area popup as a store-level user must give the no-permission toast.
        choose(r, R.id.rl_pass, R.id.tv_popu_country);
        await("the toast 暂无权限！", () -> "暂无权限！".equals(toast()));
    }

    /** Daily 威马 cars with repeat plates, by hour; the brand radios switch to all brands; 本月 reloads. */
    @Test
    public void carFlowShowsTheWeekByBrandAndTheMonth() {
        CarFlowActivity r = report("dianzhang", "车流报表", CarFlowActivity.class);
        List<Flows.Car> cars = server.flows().cars;
        Predicate<Flows.Car> weima = c -> "威马".equals(c.brand);
        // daily counts only 威马 cars of store 1 per day of the week. The line and the totals use
        // it.
        List<Integer> daily = perDay(cars, c -> c.store, c -> c.time, stores(1), WEEK, TODAY, weima);
        shows(r, R.id.zongshu, String.valueOf(sum(daily)));
        shows(r, R.id.rijun, String.valueOf(Math.round(sum(daily) / 7.0)));
        ComboLineColumnChartData combo = ((ComboLineColumnChartView) r.findViewById(R.id.daily_flow_view))
                .getComboLineColumnChartData();
        assertEquals(floats(daily), points(combo.getLineChartData().getLines().get(0).getValues()));
        // The columns under the line are the daily counts of repeat plates among 威马 cars.
        assertEquals(repeats(cars, weima), columns(combo.getColumnChartData().getColumns()));
        int all = sum(perDay(cars, c -> c.store, c -> c.time, stores(1), WEEK, TODAY, c -> true));
        shows(r, R.id.tv_weima, "威马(" + sum(daily) + "辆)");
        // 其他 is every car of the week minus the 威马 cars.
        shows(r, R.id.tv_mazida, "其他(" + (all - sum(daily)) + "辆)");
        ColumnChartView hours = (ColumnChartView) r.findViewById(R.id.column_car_chart);
        // The hour chart is awaited because it may still be empty when the totals are shown.
        awaitEquals("威马 by hour", hours(cars, weima), () -> columns(hours.getColumnChartData().getColumns()));

        ((RadioButton) r.findViewById(R.id.car_half_country_button)).performClick();
        // After the all-brands radio is clicked, the hour columns must count every brand.
        awaitEquals("all brands by hour", hours(cars, c -> true), () -> columns(hours.getColumnChartData().getColumns()));
        ((RadioButton) r.findViewById(R.id.half_country_button)).performClick();
        // After half_country_button is clicked, the total must show every brand's cars.
        shows(r, R.id.zongshu, String.valueOf(all));

        choose(r, R.id.rl_pass1, R.id.tv_popu_area1);
        shows(r, R.id.tv_passflow_time, "本月");
        // 本月 counts from the first of this month to today. On the 1st, that is a single day.
        shows(r, R.id.zongshu, String.valueOf(sum(perDay(cars, c -> c.store, c -> c.time, stores(1),
                TODAY.withDayOfMonth(1), TODAY, c -> true))));
        // Only the prefixes are checked, because the comparison figures are not computed here.
        assertTrue(text(r, R.id.tv_tongbi), text(r, R.id.tv_tongbi).startsWith("(月同比"));
        assertTrue(text(r, R.id.tv_huanbi), text(r, R.id.tv_huanbi).startsWith("月环比"));
    }

    /** Per day the orders begun, their average work and wait, from the counted and the app's own orders. */
    @Test
    public void workshopShowsTheWeeksOrders() {
        WorkshopReportActivity r = report("chejian", "车间报表", WorkshopReportActivity.class);
        List<LocalDateTime> starts = new ArrayList<>();
        List<long[]> times = new ArrayList<>();
        // Repairs of store 1 add their start, their work minutes and their wait minutes.
        for (Flows.Repair x : server.flows().repairs) {
            if (x.store == 1) {
                starts.add(x.start);
                times.add(new long[]{x.workMinutes(), x.waitMinutes});
            }
        }
        // preChecks of store 1 with both a workTime and a finishTime also count. Work is finish
        // minus start, and wait is start minus preCheckTime.
        for (Map<String, Object> p : server.db().table("preChecks")) {
            LocalDateTime start = Util.time(p.get("workTime"));
            LocalDateTime finish = Util.time(p.get("finishTime"));
            if (Db.same(p.get("storeId"), 1) && start != null && finish != null) {
                starts.add(start);
                times.add(new long[]{java.time.Duration.between(start, finish).toMinutes(),
                        java.time.Duration.between(Util.time(p.get("preCheckTime")), start).toMinutes()});
            }
        }
        List<Integer> total = new ArrayList<>();
        List<Float> work = new ArrayList<>();
        List<Float> wait = new ArrayList<>();
        // For each day from WEEK to TODAY inclusive, the averages are kept to one decimal: 3
        // orders with 100 work minutes give round(333.3) = 333, shown as 33.3. A day without
        // orders gives 0.
        for (LocalDate d = WEEK; !d.isAfter(TODAY); d = d.plusDays(1)) {
            long n = 0;
            long w = 0;
            long q = 0;
            for (int i = 0; i < starts.size(); i++) {
                if (starts.get(i).toLocalDate().equals(d)) {
                    n++;
                    w += times.get(i)[0];
                    q += times.get(i)[1];
                }
            }
            total.add((int) n);
            work.add(n == 0 ? 0f : Math.round(w * 10.0 / n) / 10f);
            wait.add(n == 0 ? 0f : Math.round(q * 10.0 / n) / 10f);
        }
        ColumnChartView cars = (ColumnChartView) r.findViewById(R.id.cc_up_station);
        // The supplier returns null until the chart has one column per day, so awaitEquals keeps
        // waiting instead of comparing a partly built chart.
        awaitEquals("orders per day", total, () -> cars.getColumnChartData().getColumns().size() == total.size()
                ? columns(cars.getColumnChartData().getColumns()) : null);
        assertEquals(work, points(((LineChartView) r.findViewById(R.id.line_chart_passenger_flow))
                .getLineChartData().getLines().get(0).getValues()));
        assertEquals(wait, points(((LineChartView) r.findViewById(R.id.line_chart_wati_wait_mean_time))
                .getLineChartData().getLines().get(0).getValues()));
    }

    /** The week's events of the store by type, the unfinished share, the pending list; a row opens the event. */
    @Test
    public void eventStatisticsAndAPendingRowOpensTheEvent() {
        EventReportActivity r = report("dianzhang", "事件报表", EventReportActivity.class);
        List<Map<String, Object>> week = events(1);
        Map<String, Integer> byType = new HashMap<>();
        List<Map<String, Object>> open = new ArrayList<>();
        for (Map<String, Object> a : week) {
            // Events are counted by typeId as text, so the keys "1" and "5" match the 员工形象 and
            // 门店5S labels.
            byType.merge(Db.text(a.get("typeId")), 1, Integer::sum);
            if (!Db.text(a.get("status")).equals("验收通过")) {
                open.add(a);
            }
        }
        // The unfinished events are sorted by createTime text, latest first, so open.get(0) is the
        // row expected at the top of the list.
        open.sort((a, b) -> Db.text(b.get("createTime")).compareTo(Db.text(a.get("createTime"))));
        shows(r, R.id.tv_event_count_total, "事件类型分布(" + week.size() + ")例");
        shows(r, R.id.tv_event_count_key_one, "员工形象(" + byType.getOrDefault("1", 0) + ")例");
        shows(r, R.id.tv_event_count_key_five, "门店5S(" + byType.getOrDefault("5", 0) + ")例");
        // Integer division truncates: 3 unfinished of 7 give 300 / 7 = 42, shown as "42%".
        shows(r, R.id.percent_event_count, open.size() * 100 / week.size() + "%");
        shows(r, R.id.daichuli, "待处理事件(" + open.size() + ")例");

        // The row is tapped by the event's remark, which the list shows as its name.
        tapText(r.findViewById(R.id.liebiao), Db.text(open.get(0).get("remark")));
        EventDetailsActivity details = open(r, EventDetailsActivity.class);
        // The details screen must get the event's id as the actionId extra.
        assertEquals(Db.text(open.get(0).get("id")), details.getIntent().getStringExtra("actionId"));
        // The details screen shows the remark with the prefix 备注:, and it is awaited after each
        // layout.
        await("the event's remark", () -> {
            layout(details.getWindow().getDecorView());
            return texts(details).contains("备注:" + open.get(0).get("remark"));
        });
    }

    /** A pending row shows the event's name in its name place, not in its time place. */
    @Test
    public void aPendingRowShowsTheEventsName() {
        EventReportActivity r = report("dianzhang", "事件报表", EventReportActivity.class);
        List<Map<String, Object>> open = new ArrayList<>();
        for (Map<String, Object> a : events(1)) {
            if (!Db.text(a.get("status")).equals("验收通过")) {
                open.add(a);
            }
        }
        shows(r, R.id.daichuli, "待处理事件(" + open.size() + ")例");
        View list = r.findViewById(R.id.liebiao);
        layout(list);
        // The view showing the remark must be the row's name view. A missing view gives 0, so the
        // failure reports an id instead of a NullPointerException.
        TextView name = find(list, Db.text(open.get(0).get("remark")));
        assertEquals(R.id.single_store_tv_name, name == null ? 0 : name.getId());
    }

    /** 区域 (an area's stores), 单店 (a chosen store) and 全国 (all stores) each reload the figures. */
    @Test
    public void areaStoreAndCountryChoicesNarrowTheReport() {
        EventReportActivity r = report("sgm", "事件报表", EventReportActivity.class);
        // The head-office user first sees the events of stores 1 to 7.
        int all = events(1, 2, 3, 4, 5, 6, 7).size();
        shows(r, R.id.tv_event_count_total, "事件类型分布(" + all + ")例");

        choose(r, R.id.rl_pass, R.id.tv_popu_area);
        SelectAreaActivity area = open(r, SelectAreaActivity.class);
        tapText(area.findViewById(R.id.rv_area), "华南区");
        // The area tap is allowed to settle before confirming.
        settle();
        tap(area, R.id.tv_store_select_confirm);
        back(r, area);
        shows(r, R.id.tv_passflow_country, "华南区");
        // 华南区 must narrow the count to the events of stores 4 and 5.
        shows(r, R.id.tv_event_count_total, "事件类型分布(" + events(4, 5).size() + ")例");

        choose(r, R.id.rl_pass, R.id.tv_popu_single_store);
        SingleStoreActivity store = open(r, SingleStoreActivity.class);
        tapText(store.findViewById(R.id.rv_single_store), "上海浦东店");
        tap(store, R.id.tv_store_select_confirm);
        back(r, store);
        shows(r, R.id.tv_passflow_country, "上海浦东店");
        shows(r, R.id.tv_event_count_total, "事件类型分布(" + events(1).size() + ")例");

        choose(r, R.id.rl_pass, R.id.tv_popu_country);
        shows(r, R.id.tv_passflow_country, "全国");
        shows(r, R.id.tv_event_count_total, "事件类型分布(" + all + ")例");
    }

    /** Chosen dates (自定义) give that span's figures, compared with a year before and the days before. */
    @Test
    public void customDatesGiveThatSpansFigures() {
        PassengerFlowActivity r = report("daqu", "客流报表", PassengerFlowActivity.class);
        shows(r, R.id.tv_firt_tongbi_time, "周客流");
        // The span is ten days, starting on the 3rd of last month.
        LocalDate first = TODAY.minusMonths(1).withDayOfMonth(3);
        LocalDate last = first.plusDays(9);
        pickDays(r, first, last);
        // The label joins the two dates with 00:00:00 and 23:59:59 around 至.
        shows(r, R.id.tv_passflow_time, first + " 00:00:00至" + last + " 23:59:59");
        List<Flows.Visit> visits = server.flows().visits;
        Predicate<Flows.Visit> once = v -> !v.repeat;
        // For this user, the expected total counts stores 1, 2 and 3 and first visits only.
        int total = sum(perDay(visits, v -> v.store, v -> v.time, stores(1, 2, 3), first, last, once));
        shows(r, R.id.tv_pass_total, String.valueOf(total));
        shows(r, R.id.tv_firt_tongbi_time, "自定义客流");
        // The 同比 figure compares the total with the same span one year earlier.
        shows(r, R.id.tv_firt_tongbi, change(total, sum(perDay(visits, v -> v.store, v -> v.time, stores(1, 2, 3),
                first.minusYears(1), last.minusYears(1), once))));
        // The 环比 figure compares the total with the ten days just before the span.
        shows(r, R.id.tv_firt_huanbi, change(total, sum(perDay(visits, v -> v.store, v -> v.time, stores(1, 2, 3),
                first.minusDays(10), first.minusDays(1), once))));
        // The line has one point per chosen day, so 10 points.
        assertEquals(10, ((LineChartView) r.findViewById(R.id.line_chart_passenger_flow)).getLineChartData()
                .getLines().get(0).getValues().size());
    }

    /** Dates with nothing counted show zeros, an empty hour chart and no comparison (an empty reply). */
    @Test
    public void datesWithNothingCountedShowZeros() {
        CarFlowActivity r = report("dianzhang", "车流报表", CarFlowActivity.class);
        ColumnChartView hours = (ColumnChartView) r.findViewById(R.id.column_car_chart);
        // The default hour chart is awaited first, so that the later checks read the reload for
        // the picked dates and not the first load.
        awaitEquals("威马 by hour", hours(server.flows().cars, c -> "威马".equals(c.brand)),
                () -> columns(hours.getColumnChartData().getColumns()));
        // The first of the month fourteen months back, with ten days from it, is a span where the
        // test expects no counted cars.
        LocalDate first = TODAY.minusMonths(14).withDayOfMonth(1);
        pickDays(r, first, first.plusDays(9));
        shows(r, R.id.tv_weima, "威马(0辆)");
        shows(r, R.id.tv_mazida, "其他(0辆)");
        shows(r, R.id.zongshu, "0");
        // With nothing to compare, the 同比 text ends in "-".
        shows(r, R.id.tv_tongbi, "(自定义同比-");
        // The hour chart must hold 24 zero columns, not be empty.
        awaitEquals("no car by hour", Collections.nCopies(24, 0), () -> columns(hours.getColumnChartData().getColumns()));
    }

    // ---------------------------------------------------------------- expected figures

    /** The events created this week in the stores. */
    private List<Map<String, Object>> events(Integer... stores) {
        List<Map<String, Object>> out = new ArrayList<>();
        // The actions table is read while holding the lock of server.db(), so no other holder of
        // that lock changes it mid-loop.
        synchronized (server.db()) {
            for (Map<String, Object> a : server.db().table("actions")) {
                LocalDateTime t = Util.time(a.get("createTime"));
                // An event counts if its store is in the given set and it was created on or after
                // WEEK. There is no upper date bound.
                if (stores(stores).contains(Util.toInt(a.get("storeId"))) && !t.toLocalDate().isBefore(WEEK)) {
                    out.add(a);
                }
            }
        }
        return out;
    }

    /** Store 1's cars of the week by hour. */
    private static List<Integer> hours(List<Flows.Car> cars, Predicate<Flows.Car> test) {
        int[] h = new int[24];
        for (Flows.Car c : cars) {
            // Only store 1 and only from WEEK on. test picks the brands.
            if (c.store == 1 && !c.time.toLocalDate().isBefore(WEEK) && test.test(c)) {
                h[c.time.getHour()]++;
            }
        }
        return ints(h);
    }

    /** Per day of the week, store 1's reads of a plate it had read within 5 days before. */
    private static List<Integer> repeats(List<Flows.Car> cars, Predicate<Flows.Car> test) {
        List<Flows.Car> seen = new ArrayList<>();
        for (Flows.Car c : cars) {
            // Reads from five days before WEEK are kept, so that a plate read just before the week
            // can make an in-week read a repeat.
            if (c.store == 1 && !c.time.toLocalDate().isBefore(WEEK.minusDays(5)) && test.test(c)) {
                seen.add(c);
            }
        }
        // Sorting by time makes last hold each plate's previous read.
        seen.sort((a, b) -> a.time.compareTo(b.time));
        Map<String, LocalDateTime> last = new HashMap<>();
        List<Flows.Car> again = new ArrayList<>();
        for (Flows.Car c : seen) {
            LocalDateTime before = last.put(c.plate, c.time);
            // A read is a repeat if the plate's previous read lies within 5 days: a read on day 1
            // at 10:00 makes one on day 6 at 09:00 a repeat, because day 1 at 10:00 is not before
            // day 1 at 09:00.
            if (before != null && !before.isBefore(c.time.minusDays(5))) {
                again.add(c);
            }
        }
        // Only repeats from WEEK to TODAY are counted, per day.
        return perDay(again, c -> c.store, c -> c.time, stores(1), WEEK, TODAY, c -> true);
    }

    /**
     * Boxes the array into a List<Integer>, so that it compares by equals with the list columns
     * returns.
     */
    private static List<Integer> ints(int[] values) {
        List<Integer> out = new ArrayList<>();
        for (int v : values) {
            out.add(v);
        }
        return out;
    }

    /**
     * Converts to Float, so that the list compares by equals with the chart's point values from
     * points.
     */
    private static List<Float> floats(List<Integer> values) {
        List<Float> out = new ArrayList<>();
        for (int v : values) {
            out.add((float) v);
        }
        return out;
    }

    /** Waits until the screen's value equals the expected one; fails with the value it shows instead. */
    private static void awaitEquals(String what, Object expected, Supplier<Object> shown) {
        // A NullPointerException while the chart data is not yet set counts as "not yet". If the
        // wait ends in an AssertionError, assertEquals fails again with the expected value and the
        // value shown.
        try {
            await(what, () -> {
                try {
                    return expected.equals(shown.get());
                } catch (NullPointerException e) {
                    return false;
                }
            });
        } catch (AssertionError e) {
            assertEquals(what, expected, shown.get());
        }
    }
}
