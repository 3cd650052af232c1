/*
 * Robolectric tests of the staff member's work page, logged in through roleHome with "dianyuan".
 * They cover the pending and all-events lists and their counts, the text search and the type
 * filter, the number of search watchers after a lifecycle cycle, and the deadline badges. Each
 * test works out its expected numbers from the seeded server database with events, so the
 * assertions follow whatever the seed holds. await polls until the app's requests have filled the
 * lists before anything is compared.
 */
package com.caltaren.smp.business.employee;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.caltaren.smp.R;
import com.caltaren.smp.business.WorkTestBase;
import com.caltaren.smp.business.employee.countevent.EventListFragment;
import com.caltaren.smp.business.employee.pendingevent.PendingEventFragment;
import com.caltaren.smp.common.eventtype.EventTypeActivity;
import com.caltaren.smp.event.eventdetails.EventDetailsActivity;
import com.caltaren.smpserver.Db;
import com.caltaren.smpserver.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class EmployeeTest extends WorkTestBase {

    private EmployeeFragment staff() {
        roleHome("dianyuan");
        return (EmployeeFragment) shownFragment(home);
    }

    private RecyclerView pending(EmployeeFragment e) {
        return list(page(e, PendingEventFragment.class).getView(), R.id.rv_pending_event);
    }

    private RecyclerView all(EmployeeFragment e) {
        return list(page(e, EventListFragment.class).getView(), R.id.rv_employee_event);
    }

    /** The events of the seed the staff member sees: all (store 1, or his), and those waiting for him. */
    private long events(boolean waiting, java.util.function.Predicate<Map<String, Object>> also) {
        // A row counts when it is in store 1 or is assigned to executor 14. With waiting set, it
        // must also be assigned to 14 and have one of the three listed statuses. Because && binds
        // tighter than ||, the grouping is !waiting || (executor && status), so an event of store
        // 1 assigned to someone else counts for the all page but never for the pending page.
        return server.db().select("actions", a -> (Db.same(a.get("storeId"), 1) || Db.same(a.get("executorId"), 14))
                && (!waiting || Db.same(a.get("executorId"), 14)
                && Arrays.asList("指派", "转指派", "验收不通过").contains(String.valueOf(a.get("status"))))
                && also.test(a)).size();
    }

    /**
     * The events waiting for me and all events of my store, with their counts; the text search and
     * the type filter narrow both pages; a row opens the event.
     */
    @Test
    public void myPendingAndAllEvents() {
        EmployeeFragment e = staff();
        long waiting = events(true, a -> true);
        long seen = events(false, a -> true);
        await("both pages", () -> rows(pending(e)) == waiting && rows(all(e)) == seen);
        await("the counts", () -> text(e.getView(), R.id.rb_pending_event).equals("待处理(" + waiting + ")"));
        assertEquals("全部事件(" + seen + ")", text(e.getView(), R.id.rb_event_list));
        // The pending list puts the seeded rows with these two statuses first, in this order.
        assertEquals(Arrays.asList("验收不通过", "指派"), column(home, pending(e), R.id.tv_employee_pending_statue).subList(0, 2));

        type(home, R.id.et_event_employee, "验收");
        java.util.function.Predicate<Map<String, Object>> accept = a -> String.valueOf(a.get("status")).contains("验收");
        assertEquals(events(true, accept), rows(pending(e)));
        assertEquals(events(false, accept), rows(all(e)));
        // Clearing the search must bring back the full list, so the filter is not left applied.
        type(home, R.id.et_event_employee, "");
        assertEquals(seen, rows(all(e)));

        tap(home, R.id.tv_event_employee_type);
        Opened<EventTypeActivity> types = open(home, EventTypeActivity.class);
        tap(types.screen, R.id.rl_event_type_one);
        tap(types.screen, R.id.tv_event_type_confirm);
        backHome(types);
        assertEquals("员工形象", text(e.getView(), R.id.tv_event_employee_type));
        // The first entry of the type picker filters to typeId 1, and the singleton list below
        // shows that exactly one pending row then remains.
        java.util.function.Predicate<Map<String, Object>> looks = a -> Db.same(a.get("typeId"), 1);
        await("the pages filtered", () -> rows(pending(e)) == events(true, looks) && rows(all(e)) == events(false, looks));
        assertEquals(Collections.singletonList("员工形象"), column(home, pending(e), R.id.tv_employee_pending_type));

        tapRow(home, pending(e), 0, 0);
        Intent details = nextStarted(home);
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        Map<String, Object> first = server.db().first("actions", "id", details.getStringExtra(home.getString(R.string.actionId)));
        // The stored id can read back as a number such as 1.0, so the trailing .0 is stripped
        // before comparing.
        assertEquals("1", String.valueOf(first.get("typeId")).replace(".0", ""));
        assertEquals(Db.text(first.get("fileId")), details.getStringExtra(home.getString(R.string.fileId)));
    }

    /** Coming back to the staff page adds no second search watcher: a letter typed searches each page once. */
    @Test
    public void oneSearchWatcherAfterComingBack() {
        EmployeeFragment e = staff();
        EditText search = (EditText) e.getView().findViewById(R.id.et_event_employee);
        // The watcher count is taken before the home screen is paused, stopped, restarted and
        // resumed. An equal count afterwards means resuming did not register the listener a second
        // time.
        int watchers = Shadows.shadowOf(search).getWatchers().size();
        homeController.pause().stop();
        homeController.restart().start().resume();
        assertEquals(watchers, Shadows.shadowOf(search).getWatchers().size());
    }

    /** A pending event past its deadline shows the overdue badge, one due within a day the due-soon badge. */
    @Test
    public void overdueAndDueSoonBadges() {
        LocalDateTime now = LocalDateTime.now();
        // The limits are two hours ago, three hours ahead and three days ahead, matched by index
        // to the overdue badge, the due-soon badge and no badge (0).
        String[] limits = {Util.fmt(now.minusHours(2)), Util.fmt(now.plusHours(3)), Util.fmt(now.plusDays(3))};
        for (String limit : limits) {
            server.db().insert("actions", Util.rec("storeId", 1, "fileId", 1, "typeId", 2, "createrId", 8,
                    "executorId", 14, "limitTime", limit, "remark", "徽标", "status", "指派",
                    "createTime", Util.fmt(now.minusDays(1)), "source", "视频巡店"));
        }
        EmployeeFragment e = staff();
        await("the pending events", () -> rows(pending(e)) == events(true, a -> true));
        layout(home);
        List<String> times = column(home, pending(e), R.id.tv_employee_pending_time);
        int[] badges = {R.drawable.ptyg_yq, R.drawable.ptyg_jj, 0};
        for (int i = 0; i < limits.length; i++) {
            // Each row is found by the index of its limit time in the time column, so the test
            // does not depend on where the three inserted events land in the list.
            View row = pending(e).getChildAt(times.indexOf(limits[i]));
            Drawable badge = row.findViewById(R.id.iv_employee_pending_iv).getBackground();
            if (badges[i] == 0) {
                assertNull(limits[i], badge);
            } else {
                assertEquals(limits[i], badges[i], Shadows.shadowOf(badge).getCreatedFromResId());
            }
        }
    }
}
