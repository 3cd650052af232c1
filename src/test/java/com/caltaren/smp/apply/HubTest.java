/*
 * Checks the home hub tab against what the StubServer itself reports. Each test logs in through
 * home() and waits for the views to fill. It then compares the shown texts with ask(), which calls
 * the same endpoints directly with the logged-in token. Taps go through tapText or tap; a screen
 * they start is opened with open() or checked by class through nextStarted. Private helpers read a
 * view's text, wait for the stats cell at a list position, and drag a row with a real touch
 * sequence through the list's ItemTouchHelper.
 */
package com.caltaren.smp.apply;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.about.AboutFragment;
import com.caltaren.smp.about.MessageActivity;
import com.caltaren.smp.event.eventlist.EvenementFragment;
import com.caltaren.smp.intelligent.duty.dutylist.DutyListActivity;
import com.caltaren.smp.intelligent.guard.guarddetails.GuardDetailsActivity;
import com.caltaren.smp.intelligent.guard.guardlist.GuardListActivity;
import com.caltaren.smp.intelligent.inspection.inspectionlist.InspectionListActivity;
import com.caltaren.smp.live.OnLineLiveActivity;
import com.caltaren.smp.personnel.PersonnelFragment;
import com.caltaren.smp.reportforms.CarFlowActivity;
import com.caltaren.smp.reportforms.EventReportActivity;
import com.caltaren.smp.reportforms.PassengerFlowActivity;
import com.caltaren.smp.reportforms.WorkshopReportActivity;
import com.caltaren.smp.shenpi.ShenPiManagerActivity;
import com.caltaren.smp.video.VideoFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home hub (tab 2): module tiles, headline stats, the latest event card and the alarm card. */
@RunWith(RobolectricTestRunner.class)
public class HubTest extends HubTestBase {

    /** Four tiles, 下拉展开 shows the rest, the message tile carries the unread count, a tap opens it. */
    @Test
    public void myModulesFoldOutWithTheUnreadBadgeAndOpen() {
        // Folded, the grid shows only its first four tiles, in this order.
        HomeActivity home = home("dianzhang");
        RecyclerView grid = tiles(home);
        assertEquals(Arrays.asList("客流报表", "车流报表", "车间报表", "事件报表"), texts(grid));

        tapText(home, "下拉展开");
        // The unfolded grid binds its new tiles only on a layout pass; after that it holds one
        // tile per module the server lists for this user.
        layout(grid);
        assertEquals(ask("system/getUserModule").getAsJsonArray().size(), grid.getChildCount());
        assertEquals("点击收起", ((TextView) home.findViewById(R.id.fold_text)).getText().toString());
        // The badge must show the server's unread count. The count may arrive later than the
        // tiles, so each poll lays the grid out again.
        String unread = ask("messages/getUnReadCount").getAsJsonObject().get("count").getAsString();
        View tile = grid.findContainingItemView(waitFor(grid, "消息中心"));
        await("the unread badge", () -> {
            layout(grid);
            TextView badge = (TextView) tile.findViewById(R.id.message_tv);
            return badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals(unread);
        });
        // Every tile shows its own icon; only the message tile a badge.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View t = grid.getChildAt(i);
            String name = text(t, R.id.apply_item_name);
            await(name + "'s icon", () -> {
                // An icon may not be set at once, so each poll idles the main looper 100 ms until
                // the image view has a drawable.
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                return ((android.widget.ImageView) t.findViewById(R.id.apply_item_iv)).getDrawable() != null;
            });
            // The badge is visible exactly when the tile is 消息中心: on that tile, true must equal
            // true; on every other tile, false must equal false.
            assertEquals(name, name.equals("消息中心"), t.findViewById(R.id.message_tv).getVisibility() == View.VISIBLE);
        }

        tapText(grid, "消息中心");
        open(home, MessageActivity.class);
    }

    /** The badge shows only while something is unread: once all is read, the hub shows none. */
    @Test
    public void theBadgeGoesOnceEverythingIsRead() {
        HomeActivity home = home("dianzhang");
        RecyclerView grid = tiles(home);
        tapText(home, "下拉展开");
        View tile = grid.findContainingItemView(waitFor(grid, "消息中心"));
        TextView badge = (TextView) tile.findViewById(R.id.message_tv);
        // Starts from the four unread messages the server's data holds for dianzhang.
        await("the unread badge", () -> {
            layout(grid);
            return badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("4");
        });

        // Sets status 0 on every message of both list types directly on the server, without going
        // through the app.
        for (String type : new String[]{"0", "1"}) {
            for (com.google.gson.JsonElement m : ask("messages/infoCenterList", "type", type).getAsJsonObject().getAsJsonArray("mList")) {
                ask("messages/updateMessageStatus", "mId", m.getAsJsonObject().get("id").getAsString(), "status", "0");
            }
        }
        // Home is brought back to the front as after another screen closes; the wait ends once the
        // message tile shows no badge.
        backToHome();
        await("no badge", () -> {
            layout(grid);
            // Uses find rather than waitFor, because the tile is already shown and only its badge
            // changes.
            TextView shown = (TextView) grid.findContainingItemView(find(grid, "消息中心")).findViewById(R.id.message_tv);
            return shown.getVisibility() != View.VISIBLE;
        });
    }

    /** Which module code opens which screen, or switches to which tab of home. */
    @Test
    public void eachModuleTileOpensItsScreenOrTab() {
        HomeActivity home = home("dianzhang");
        tiles(home);
        tapText(home, "下拉展开");
        // Each row pairs a tile name with the activity it starts or the fragment that home
        // switches to.
        Object[][] modules = {
                {"客流报表", PassengerFlowActivity.class}, {"车流报表", CarFlowActivity.class},
                {"车间报表", WorkshopReportActivity.class}, {"事件报表", EventReportActivity.class},
                {"门店视频", VideoFragment.class}, {"定时巡店", InspectionListActivity.class},
                {"防盗监控", GuardListActivity.class}, {"脱岗查询", DutyListActivity.class},
                {"审批管理", ShenPiManagerActivity.class}, {"事件管理", EvenementFragment.class},
                {"直播会议", OnLineLiveActivity.class}, {"经销商人员管理", PersonnelFragment.class},
                {"消息中心", MessageActivity.class}, {"个人中心", AboutFragment.class},
        };
        for (Object[] m : modules) {
            // Tab 2 is selected again before each tile, because a fragment tile leaves the hub for
            // another tab.
            tapTab(home, 2);
            tapText(tiles(home), (String) m[0]);
            Class<?> target = (Class<?>) m[1];
            // An Activity target must be the next started intent, and a fragment target must be
            // what home now shows.
            if (android.app.Activity.class.isAssignableFrom(target)) {
                assertEquals(m[0] + " opens", target.getName(), nextStarted(home).getComponent().getClassName());
            } else {
                assertTrue(m[0] + " shows " + shownFragment(home), target.isInstance(shownFragment(home)));
            }
        }
    }

    /** Each stats cell shows the figure the server counts for the user's stores. */
    @Test
    public void statsCellsShowTheServersFigures() {
        HomeActivity home = home("dianzhang");
        tiles(home);
        RecyclerView cells = (RecyclerView) home.findViewById(R.id.rv_display_list);
        String pass = "customerFlow/homeCustomerFlowData";
        String car = "carFlow/homeCarFlowData";
        String work = "workshop/homeWorkshopData";
        String event = "actions/homeActionData";
        String device = "stores/homeStoreRemarkablyCount";
        // Each row holds a title, an endpoint, then one field for a plain figure or two for a
        // trend. For example, the 日客流趋势 cell must read 环比: plus dayOnDay plus a space in
        // tv_huanbi, and 同比: plus dayYearOnYear plus a space in tv_tongbi.
        String[][] expected = {
                {"日客流", pass, "day"}, {"日车流", car, "day"}, {"日维修台次", work, "day"},
                {"月客流", pass, "month"}, {"月车流", car, "month"}, {"月维修台次", work, "month"},
                {"总客流", pass, "total"}, {"总车流", car, "total"}, {"总维修台次", work, "total"},
                {"日客流趋势", pass, "dayOnDay", "dayYearOnYear"}, {"日车流趋势", car, "dayOnDay", "dayYearOnYear"},
                {"月客流趋势", pass, "monthOnMonth", "monthYearOnYear"}, {"月车流趋势", car, "monthOnMonth", "monthYearOnYear"},
                {"设备在线率", device, "deviceOnline"}, {"设备异常门店", device, "remarkablyStore"},
                {"总事件数", event, "total"}, {"超期事件数", event, "overdue"}, {"待处理事件", event, "waitingProcess"},
        };
        for (int i = 0; i < expected.length; i++) {
            String[] e = expected[i];
            // The endpoint is asked again for each cell; row i of the array must be cell i of the
            // list, which cell() checks by title.
            JsonObject figures = ask(e[1]).getAsJsonObject();
            View cell = cell(cells, i, e[0]);
            // Three entries mean a single figure in tv_two_number; four mean a trend pair.
            if (e.length == 3) {
                assertEquals(e[0], figures.get(e[2]).getAsString(), text(cell, R.id.tv_two_number));
            } else {
                assertEquals(e[0], "环比:" + figures.get(e[2]).getAsString() + " ", text(cell, R.id.tv_huanbi));
                assertEquals(e[0], "同比:" + figures.get(e[3]).getAsString() + " ", text(cell, R.id.tv_tongbi));
            }
        }
    }

    /** A cell dragged down a place in 更多设置 comes back in its new place on the hub. */
    @Test
    public void aStatsCellDraggedInMoreSettingsMovesOnTheHub() {
        HomeActivity home = home("dianzhang");
        tiles(home);
        tapText(home, "更多设置");
        MoreSettingsActivity more = open(home, MoreSettingsActivity.class);
        RecyclerView rows = (RecyclerView) more.findViewById(R.id.rv_tuo);
        waitFor(rows, "日客流");

        // Drags row 0 onto row 1, so 日客流 and 日车流 swap places while 日维修台次 stays third.
        drag(rows, 0, 1);
        layout(rows);
        assertEquals(Arrays.asList("日车流", "日客流", "日维修台次"), texts(rows).subList(0, 3));

        // Closing the settings and bringing home back must show the hub's cells in the new order.
        more.finish();
        backToHome();
        RecyclerView cells = (RecyclerView) home.findViewById(R.id.rv_display_list);
        cell(cells, 0, "日车流");
        cell(cells, 1, "日客流");
    }

    /** The latest event card shows the server's counts and store, and a tap switches to the events tab. */
    @Test
    public void latestEventCardShowsCountsAndOpensTheEventsTab() {
        HomeActivity home = home("dianzhang");
        // The card's figures come from actions/homeActionCount, and waiting on the total covers
        // the time the card takes to load.
        JsonObject banner = ask("actions/homeActionCount").getAsJsonObject();
        waitFor(home, "事件总数:" + banner.get("total").getAsString());
        assertEquals("待处理数:" + banner.get("waitingProcess").getAsString(), text(home.getWindow().getDecorView(), R.id.dcls));
        assertEquals(banner.get("storeName").getAsString(), text(home.getWindow().getDecorView(), R.id.event_store_name));
        assertEquals("创建时间:" + banner.get("actionTime").getAsString(), text(home.getWindow().getDecorView(), R.id.create_event_time));

        // Tapping the card switches home to the events tab rather than starting a screen.
        tap(home, R.id.rl_eventlist);
        assertTrue(shownFragment(home) instanceof EvenementFragment);
    }

    /** The alarm card counts the user's alarms and opens the plan behind the latest; with none it says so. */
    @Test
    public void alarmCardOpensThePlanOrSaysThereIsNone() {
        HomeActivity home = home("dianzhang");
        // messageBody holds the latest alarm, and its sourceId must reach the plan screen that the
        // card opens.
        JsonObject alarm = ask("messages/alarmMessage").getAsJsonObject();
        JsonObject latest = alarm.getAsJsonObject("messageBody");
        waitFor(home, "今日报警:" + alarm.get("todayNumber").getAsString());
        assertEquals("昨日报警:" + alarm.get("yesterdayNumber").getAsString(), text(home.getWindow().getDecorView(), R.id.zuoribaojing));
        assertEquals(latest.get("alarmMessage").getAsString(), text(home.getWindow().getDecorView(), R.id.alart_message));

        tap(home, R.id.rl_alart);
        GuardDetailsActivity plan = open(home, GuardDetailsActivity.class);
        assertEquals(latest.get("sourceId").getAsString(), plan.getIntent().getStringExtra("sourceId"));

        // A second login, as dianyuan, whose card shows 0 alarms today: no toast is up before the
        // tap, and the tap only shows a toast.
        HomeActivity clerk = home("dianyuan");
        waitFor(clerk, "今日报警:0");
        assertNull(toast());
        tap(clerk, R.id.rl_alart);
        awaitToast("暂无报警事件！");
    }

    // ------------------------------------------------------------------ helpers

    private static String text(View root, int id) {
        TextView t = (TextView) root.findViewById(id);
        // A missing view fails as an assertion rather than as a NullPointerException.
        assertNotNull(t);
        return t.getText().toString();
    }

    /** The stats cell at this place, after checking it is the one with this title. */
    private static View cell(RecyclerView cells, int position, String title) {
        // Scrolls so that the cell can be bound, then polls with layout passes until a view holder
        // exists at that adapter position.
        cells.scrollToPosition(position);
        // A one-slot array lets the lambda hand the found view out.
        final View[] found = new View[1];
        await("the cell " + title, () -> {
            layout(cells);
            RecyclerView.ViewHolder h = cells.findViewHolderForAdapterPosition(position);
            found[0] = h == null ? null : h.itemView;
            return found[0] != null;
        });
        // The title check ties each position to its content, so a wrong order fails here.
        assertEquals(title, text(found[0], R.id.tv_title));
        return found[0];
    }

    /** Presses on a row, picks it up as a long press does, and drags it onto another row. */
    private static void drag(RecyclerView rows, int from, int to) {
        // RecyclerView 25 has no getter for its decorations; the screen's ItemTouchHelper is one of them.
        ItemTouchHelper helper = null;
        // Keeps the last ItemTouchHelper among the decorations, and the assert below fails when
        // there is none.
        for (Object d : (java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(rows, "mItemDecorations")) {
            if (d instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) d;
            }
        }
        assertNotNull("the list cannot be dragged", helper);
        View row = rows.findViewHolderForAdapterPosition(from).itemView;
        View target = rows.findViewHolderForAdapterPosition(to).itemView;
        // The finger goes down at the centre of the row.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Moves 1.25 times the gap between the two rows' tops, so the row ends a quarter of that
        // gap past the target: with rows whose tops are 150 px apart, dy is 187.5 px.
        float dy = (target.getTop() - row.getTop()) * 1.25f;
        long t = SystemClock.uptimeMillis();
        // The down event comes before startDrag, because ItemTouchHelper needs a touch in progress
        // to follow.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        helper.startDrag(rows.getChildViewHolder(row));
        // Ten moves 16 ms apart each cover a tenth of dy, with a layout after each so the list can
        // apply the swap.
        for (int step = 1; step <= 10; step++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
            layout(rows);
        }
        // Lifting the finger at the full offset ends the drag and drops the row there.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
