package com.caltaren.smp.reportforms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.AppTestBase;
import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.event.customcalendar.CustomCalendarActivity;
import com.caltaren.smpserver.Flows;
import com.caltaren.smpserver.Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.PointValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Helpers of the report tests: open a report from its hub tile, pick from its popups and pickers as a finger
 * does, read what its texts and charts show, and count the server stand-in's own records for a span of days.
 */
abstract class ReportTestSupport extends AppTestBase {

    protected static final LocalDate TODAY = LocalDate.now();
    protected static final LocalDate WEEK = TODAY.minusDays(6);

    private final Map<Activity, Intent> startedWith = new HashMap<>();

    /** Logs in and taps the hub tile, returning the report that opens. */
    protected <T extends Activity> T report(String user, String tile, Class<T> type) {
        HomeActivity home = loginAs(user);
        View grid = home.findViewById(R.id.rv_apply_list);
        await("the module tiles", () -> {
            layout(grid);
            return find(grid, tile) != null || find(grid, "下拉展开") != null;
        });
        if (find(grid, tile) == null) {
            tapText(grid, "下拉展开");
        }
        tapText(grid, tile);
        return open(home, type);
    }

    /** Opens the screen the activity started, remembering how, so that back() can hand its result back. */
    protected <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(type, intent).setup().get();
        startedWith.put(opened, intent);
        return opened;
    }

    protected void back(Activity from, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " has not finished", finished.isFinishing());
        Shadows.shadowOf(from).receiveResult(startedWith.get(finished),
                Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Taps the area (rl_pass) or time (rl_pass1) bar, then the popup's item. */
    protected static void choose(Activity report, int bar, int item) {
        tap(report, bar);
        android.widget.PopupWindow w = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup showing", w != null && w.isShowing());
        w.getContentView().findViewById(item).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the days first..last in the calendar the report opened (自定义), and returns to the report. */
    protected void pickDays(Activity report, LocalDate first, LocalDate last) {
        choose(report, R.id.rl_pass1, R.id.tv_popu_single_store1);
        CustomCalendarActivity calendar = open(report, CustomCalendarActivity.class);
        View days = calendar.findViewById(R.id.rv_calendar_days);
        for (long i = first.withDayOfMonth(1).until(TODAY.withDayOfMonth(1)).toTotalMonths(); i > 0; i--) {
            tap(calendar, R.id.tv_calendar_prev);
        }
        tapDay(days, first.getDayOfMonth());
        for (long i = first.withDayOfMonth(1).until(last.withDayOfMonth(1)).toTotalMonths(); i > 0; i--) {
            tap(calendar, R.id.tv_calendar_next);
        }
        tapDay(days, last.getDayOfMonth());
        tap(calendar, R.id.tv_calendar_confirm);
        back(report, calendar);
    }

    private static void tapDay(View days, int day) {
        layout(days);
        TextView cell = exact(days, String.valueOf(day));
        assertNotNull("no day " + day, cell);
        View v = cell;
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static TextView exact(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = exact(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- what the screen shows

    /** Waits until the text view shows this text; fails with what it shows instead. */
    protected static void shows(Activity a, int id, String expected) {
        TextView t = (TextView) a.findViewById(id);
        try {
            await(a.getResources().getResourceEntryName(id) + " = " + expected,
                    () -> expected.equals(t.getText().toString()));
        } catch (AssertionError e) {
            assertEquals(a.getResources().getResourceEntryName(id), expected, t.getText().toString());
        }
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first subcolumn value of each column, as whole numbers. */
    protected static List<Integer> columns(List<Column> columns) {
        List<Integer> out = new ArrayList<>();
        for (Column c : columns) {
            out.add(Math.round(c.getValues().get(0).getValue()));
        }
        return out;
    }

    protected static List<Float> points(List<PointValue> values) {
        List<Float> out = new ArrayList<>();
        for (PointValue p : values) {
            out.add(p.getY());
        }
        return out;
    }

    /** The title of the toast shown now, or null. */
    protected static String toast() {
        return shownToast();
    }

    protected static void layout(View root) {
        View top = root.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 6000);
    }

    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the shown text, or the nearest view around it that takes taps (a list row, a tile). */
    protected static void tapText(View root, String text) {
        final TextView[] found = new TextView[1];
        await("\"" + text + "\" on screen", () -> {
            layout(root);
            found[0] = find(root, text);
            return found[0] != null;
        });
        View v = found[0];
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing takes a tap on \"" + text + "\"", v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    // ---------------------------------------------------------------- the stand-in's own records

    /** How many of the records lie in the stores on the days first..last, per day. */
    protected static <T> List<Integer> perDay(List<T> records, Function<T, Integer> store, Function<T, java.time.LocalDateTime> time,
                                              List<Integer> stores, LocalDate first, LocalDate last, Predicate<T> test) {
        List<Integer> out = new ArrayList<>();
        for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
            LocalDate day = d;
            out.add((int) Flows.count(records, r -> stores.contains(store.apply(r))
                    && time.apply(r).toLocalDate().equals(day) && test.test(r)));
        }
        return out;
    }

    protected static int sum(List<Integer> counts) {
        return counts.stream().mapToInt(Integer::intValue).sum();
    }

    /** A total and the earlier one as the reports compare them ("12.5%", or "-"). */
    protected static String change(long now, long before) {
        return Util.change(now, before);
    }

    protected static List<Integer> stores(Integer... ids) {
        return Arrays.asList(ids);
    }
}
