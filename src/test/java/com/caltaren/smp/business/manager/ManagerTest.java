/*
 * Robolectric tests of the store manager's business page, logged in through roleHome with
 * "dianzhang". They check customer flow, car flow and event counts for the default week, then for
 * the stores and 30-day range picked from the toolbar. counted buckets the server's seeded visits
 * or cars by day and by hour, and events counts recent and open actions. totals and handled turn
 * those numbers into the texts the page shows. pickStoresAndMonth must run after the week's
 * assertions, because it changes the range the fragments request.
 */
package com.caltaren.smp.business.manager;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltaren.smp.R;
import com.caltaren.smp.business.WorkTestBase;
import com.caltaren.smp.common.storeselect.StoreSelectActivity;
import com.caltaren.smp.common.timeselect.SelectTimeActivity;
import com.caltaren.smp.event.eventdetails.EventDetailsActivity;

import com.caltaren.smpserver.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ManagerTest extends WorkTestBase {

    private BusinessFragment manager() {
        roleHome("dianzhang");
        return (BusinessFragment) shownFragment(home);
    }

    /** Counts of store 1 over the last days (today included), per day and per hour. */
    private static <T> long[][] counted(List<T> list, Function<T, Integer> store, Function<T, LocalDateTime> time, int days) {
        // The window runs from days-1 days ago through today. With days 7, an item from two days
        // ago has offset 4 and lands in out[0][4]. Every item in the window also adds to the
        // bucket of its hour in out[1], whatever its day.
        LocalDate first = LocalDate.now().minusDays(days - 1);
        long[][] out = {new long[days], new long[24]};
        for (T t : list) {
            LocalDate d = time.apply(t).toLocalDate();
            if (store.apply(t) == 1 && !d.isBefore(first) && !d.isAfter(LocalDate.now())) {
                out[0][(int) (d.toEpochDay() - first.toEpochDay())]++;
                out[1][time.apply(t).getHour()]++;
            }
        }
        return out;
    }

    private static String totals(String unit, long[] perDay) {
        long total = Arrays.stream(perDay).sum();
        // The daily mean is the total divided by the number of days, rounded: 10 visits in 7 days
        // give round(1.43) = 1.
        return "总" + unit + "：" + total + "人次，日均：" + Math.round(total / (double) perDay.length) + "人次";
    }

    private static void assertCharts(View page, int lineId, int columnId, long[][] expected) {
        LineChartView line = (LineChartView) page.findViewById(lineId);
        // The first line holds one point per day whose y is that day's count, and each of the 24
        // columns holds one value for its hour.
        assertEquals(expected[0].length, line.getLineChartData().getLines().get(0).getValues().size());
        for (int i = 0; i < expected[0].length; i++) {
            assertEquals(expected[0][i], (long) line.getLineChartData().getLines().get(0).getValues().get(i).getY());
        }
        List<Column> columns = ((ColumnChartView) page.findViewById(columnId)).getColumnChartData().getColumns();
        for (int h = 0; h < 24; h++) {
            assertEquals(expected[1][h], (long) columns.get(h).getValues().get(0).getValue());
        }
    }

    /** Picks the stores (all of the manager's) and then the last 30 days from the toolbar. */
    private void pickStoresAndMonth(BusinessFragment b) {
        b.getView().findViewById(R.id.iv_toolbar_left).performClick();
        Opened<StoreSelectActivity> stores = open(home, StoreSelectActivity.class);
        // Confirm is tapped only after the store list shows its one row, so the choice covers the
        // manager's store, and the fragment then reports store ids "1".
        await("the stores", () -> rows(list(stores.screen.getWindow().getDecorView(), R.id.rv_store_select)) == 1);
        tap(stores.screen, R.id.tv_toolbar_right);
        tap(stores.screen, R.id.tv_store_select_confirm);
        backHome(stores);
        assertEquals("1", b.getStoreIds());

        b.getView().findViewById(R.id.iv_toolbar_right).performClick();
        Opened<SelectTimeActivity> time = open(home, SelectTimeActivity.class);
        tap(time.screen, R.id.thirty_im);
        tap(time.screen, R.id.event_time_submit);
        backHome(time);
    }

    /** Customer flow of the manager's store for the last 7 days, then for the stores and 30 days picked. */
    @Test
    public void customerFlowForChosenStoresAndDates() {
        BusinessFragment b = manager();
        b.getView().findViewById(R.id.rb_passenger_flow).performClick();
        View page = page(b, PassengerFlowFragment.class).getView();
        long[][] week = counted(server.flows().visits, v -> v.store, v -> v.time, 7);
        await("the week's flow", () -> text(page, R.id.tv_passenger_flow_count).equals(totals("客流量", week[0])));
        assertCharts(page, R.id.line_chart_passenger_flow, R.id.column_chart_passenger_flow, week);
        // The image view iv_passenger_flow_hd is hidden for the default week and becomes visible
        // after the 30-day pick.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_passenger_flow_hd).getVisibility());

        pickStoresAndMonth(b);
        long[][] month = counted(server.flows().visits, v -> v.store, v -> v.time, 30);
        await("the month's flow", () -> text(page, R.id.tv_passenger_flow_count).equals(totals("客流量", month[0])));
        assertCharts(page, R.id.line_chart_passenger_flow, R.id.column_chart_passenger_flow, month);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_passenger_flow_hd).getVisibility());
    }

    /** The events of store 1 created in the last days: [all, still open]. */
    private long[] events(int days) {
        LocalDate first = LocalDate.now().minusDays(days - 1);
        long[] out = new long[2];
        for (Map<String, Object> a : server.db().where("actions", "storeId", 1)) {
            // Only a lower bound on the creation date is applied, and every status except 验收通过
            // counts as still open.
            if (!Util.time(a.get("createTime")).toLocalDate().isBefore(first)) {
                out[0]++;
                out[1] += "验收通过".equals(a.get("status")) ? 0 : 1;
            }
        }
        return out;
    }

    private static String handled(long[] e) {
        // The share of closed events is rounded: 8 events with 2 open give round(600 / 8) = 75,
        // shown as 75%. With no events, 0 / 0 is NaN, which Math.round turns into 0.
        return Math.round((e[0] - e[1]) * 100.0 / e[0]) + "%";
    }

    /** Car flow of the week, and the event counts with the open events, for the week and then 30 days. */
    @Test
    public void carFlowAndEventCounts() {
        BusinessFragment b = manager();
        View cars = page(b, CarFlowFragment.class).getView();
        long[][] week = counted(server.flows().cars, v -> v.store, v -> v.time, 7);
        await("the week's car flow",
                () -> text(cars, R.id.tv_car_flow_count).equals(totals("车流量", week[0]).replace("人次", "辆次")));
        assertCharts(cars, R.id.line_chart_car_flow, R.id.column_chart_car_flow, week);

        b.getView().findViewById(R.id.rb_event_count).performClick();
        EventCountFragment events = page(b, EventCountFragment.class);
        RecyclerView rv = list(events.getView(), R.id.rv_event_count);
        long[] inWeek = events(7);
        // A distribution row and a pending header come before one row per open event, hence the
        // open count plus 2.
        await("the week's events", () -> rows(rv) == inWeek[1] + 2);
        // The rows need views before getChildAt can reach them, so the window is laid out first.
        layout(home);
        assertEquals(handled(inWeek), text(rv.getChildAt(0), R.id.percent_event_count));
        assertEquals("事件类型分布(" + inWeek[0] + "例)", text(rv.getChildAt(0), R.id.tv_event_count_total));
        assertEquals("待处理事件(" + inWeek[1] + "例)", text(rv.getChildAt(1), R.id.tv_event_count_pending));
        // The seed's newest open event of store 1 comes first.
        assertEquals("开店时间晚于9点", column(home, rv, R.id.tv_pending_event_name).get(0));

        pickStoresAndMonth(b);
        long[] inMonth = events(30);
        // The label changes in place once the new range loads, so each poll lays the window out
        // again and reads the first row afresh.
        await("the month's events", () -> {
            layout(home);
            return rv.getChildCount() > 0 && text(rv.getChildAt(0), R.id.tv_event_count_total).equals("事件类型分布(" + inMonth[0] + "例)");
        });
        assertEquals(handled(inMonth), text(rv.getChildAt(0), R.id.percent_event_count));
        assertEquals("硬件设施（1）", text(rv.getChildAt(0), R.id.tv_event_count_key_five));
        // Row 2 is the first open event after the two header rows, and in the 30-day list it is
        // the event with id 5.
        tapRow(home, rv, 2, 0);
        Intent details = nextStarted(home);
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5", details.getStringExtra(home.getString(R.string.actionId)));
    }
}
