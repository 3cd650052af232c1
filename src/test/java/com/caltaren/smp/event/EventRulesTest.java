/*
 * Checks the server's refusals in handleAction, the badges on pending rows, reporting an event
 * done with a video, and the staff form of the event list. openPending opens a pending row's
 * details and waits for its log. passOn goes through the person picker from a details screen.
 * setDeadline changes an event's limitTime directly in the server's data, and badge reads which
 * drawable a row's badge was made from. The badge test edits deadlines before login and again
 * between a pause and resume of the home screen, then waits for the rows to change.
 */
package com.caltaren.smp.event;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smp.data.interactors.employee.usecase.EmployeeEventCase;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.employee.pendingvent.BPendingEventResult;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.event.eventdetails.EventDetailsActivity;
import com.caltaren.smp.event.eventdetails.addeventdetails.AddEventDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the event jobs rest on: handleAction's refusals, the list badges, a video report, the staff form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EventRulesTest extends EventTestSupport {

    /**
     * rows is the pending row count to wait for, and logRows is the details log entry count.
     */
    private EventDetailsActivity openPending(HomeActivity home, String type, int rows, int logRows) {
        RecyclerView pending = rows(eventsTab(home).getView(), R.id.rv_pending_events_container, rows);
        row(pending, type).performClick();
        EventDetailsActivity details = open(home, EventDetailsActivity.class);
        rows(details, R.id.rv_event_details_container, logRows);
        return details;
    }

    /**
     * actions/handleAction on an event no longer with me (passed on from a second screen): passing it on
     * again is refused with code 800 (转指派失败！), asking for acceptance with another failure (申请验收失败).
     */
    @Test
    public void handleActionRefusalsShowTheirMessages() {
        HomeActivity home = login("dianyuan");
        // Both screens show event 1. current passes it on to 冯顾问 and succeeds, while stale, opened
        // earlier, still offers the actions after the event has left this user.
        EventDetailsActivity stale = openPending(home, "员工形象", 2, 2);
        EventDetailsActivity current = openPending(home, "员工形象", 2, 2);
        passOn(current, "服务顾问", "冯顾问");
        SweetAlertDialog done = dialog(SweetAlertDialog.SUCCESS_TYPE);
        confirm(done);

        // stale's pass-on is refused with an error dialog titled 转指派失败！. Its acceptance request,
        // sent through the report form, then shows 申请验收失败.
        passOn(stale, "车间主任", "陈主任");
        assertEquals("转指派失败！", dialog(SweetAlertDialog.ERROR_TYPE).getTitleText());

        tap(stale, R.id.tv_event_details_left);
        AddEventDetailsActivity report = open(stale, AddEventDetailsActivity.class);
        type(report, R.id.et_reply, "已整改");
        tap(report, R.id.add_eventdetails_yes);
        returnTo(stale, report);
        assertEquals("申请验收失败", dialog(SweetAlertDialog.ERROR_TYPE).getTitleText());
    }

    private void passOn(EventDetailsActivity details, String role, String name) {
        // The right action opens the person picker. The role is tapped before the name, and after
        // confirm the picker's result is handed back to the details screen.
        tap(details, R.id.tv_event_details_right);
        EmployeeSelectActivity people = open(details, EmployeeSelectActivity.class);
        tapText(people, role);
        tapText(people, name);
        tap(people, R.id.event_detial_bt);
        returnTo(details, people);
    }

    /**
     * The pending rows' badges: urgent (due within a day) and overdue (due on an earlier day than the
     * server's today); a row that is neither shows none, also when its holder showed a badge before.
     */
    @Test
    public void pendingRowsShowOverdueAndUrgentBadges() {
        // Event 1 is due in three days and shows no badge. Event 5 keeps its seeded deadline and
        // shows ptyg_jj.
        setDeadline(1, LocalDateTime.now().plusDays(3));
        HomeActivity home = login("dianyuan");
        RecyclerView pending = rows(eventsTab(home).getView(), R.id.rv_pending_events_container, 2);
        assertEquals(R.drawable.ptyg_jj, badge(pending, "营业时间"));
        assertEquals(0, badge(pending, "员工形象"));

        // Event 1 is now due yesterday and event 5 in five days. After home is paused and resumed,
        // event 1's row must show ptyg_yq, and event 5's row, possibly reusing a holder that had a
        // badge, must show none.
        setDeadline(1, LocalDateTime.now().minusDays(1));
        setDeadline(5, LocalDateTime.now().plusDays(5));
        homeController.pause();
        homeController.resume();
        await("the badges change", () -> badge(pending, "员工形象") == R.drawable.ptyg_yq);
        assertEquals(0, badge(pending, "营业时间"));
    }

    private void setDeadline(int event, LocalDateTime when) {
        // The row is changed while holding the db object's monitor. The time is stored as text in
        // the yyyy-MM-dd HH:mm:ss form.
        synchronized (server.db()) {
            server.db().first("actions", "id", event).put("limitTime",
                    when.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
    }

    /** The resource the row's badge was drawn from, 0 for none. */
    private static int badge(RecyclerView list, String type) {
        View b = row(list, type).findViewById(R.id.iv_event_pending_background);
        // Without a background the result is 0. Otherwise it is the resource id the drawable was
        // created from, such as R.drawable.ptyg_yq.
        return b.getBackground() == null ? 0 : shadowOf(b.getBackground()).getCreatedFromResId();
    }

    /**
     * A rejected event reported done again with a video: it goes up as a clip (video/…mp4), and the log
     * shows it with the player mark and plays it.
     */
    @Test
    public void reportARejectedEventDoneWithAVideo() throws Exception {
        HomeActivity home = login("dianyuan");
        EventDetailsActivity details = openPending(home, "营业时间", 2, 4);
        tap(details, R.id.tv_event_details_left);
        AddEventDetailsActivity report = open(details, AddEventDetailsActivity.class);
        tap(report, R.id.iv_photo);
        // The photo control opens a popup, and its tv_video entry starts the capture intent
        // checked below.
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.tv_video).performClick();
        Intent camera = nextStarted(report);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The clip is named by the last path segment of the EXTRA_OUTPUT uri and placed in
        // ConstantMgr.FILE_PATH. It is written before the OK result is delivered, so the report
        // screen finds a file at that path.
        File clip = new File(ConstantMgr.FILE_PATH, ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        shadowOf(report).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // One success dialog follows the capture and another follows sending the report, and each
        // is confirmed.
        confirm(dialog(SweetAlertDialog.SUCCESS_TYPE));
        tap(report, R.id.add_eventdetails_yes);
        returnTo(details, report);
        confirm(dialog(SweetAlertDialog.SUCCESS_TYPE));

        // The new entry is the fifth, at position 4. Its image frame has a foreground, and tapping
        // the image starts ACTION_VIEW on a .mp4 under action/video.
        RecyclerView log = rows(details, R.id.rv_event_details_container, 5);
        View row = log.findViewHolderForAdapterPosition(4).itemView;
        assertNotNull(((FrameLayout) row.findViewById(R.id.fl_event_details_image)).getForeground());
        row.findViewById(R.id.tv_event_details_image).performClick();
        Intent play = nextStarted(details);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertTrue(play.getDataString(), play.getDataString().contains("/smartcat-app/action/video/android/14/")
                && play.getDataString().endsWith(".mp4"));
    }

    /** The staff page's form of actions/actionList (EmployeeEventCase): int totals, type and sortIds honoured. */
    @Test
    public void staffFormOfTheEventList() {
        login("dianyuan");
        // Each callback fills its own slot, so the await waits for both, whichever finishes first.
        BPendingEventResult[] got = new BPendingEventResult[2];
        // The first call passes 14, five nulls and "0". Its totals come back as ints: pendTotal 2
        // and allTotal 4, with two rows.
        new EmployeeEventCase(14, null, null, null, null, null, "0").execute(new ParseSubscriber<BPendingEventResult>() {
            @Override
            public void onSuccess(BPendingEventResult r) {
                got[0] = r;
            }
        });
        // This call differs by passing "1,4" in the sixth place and "2" in the last. Its two rows
        // are 员工形象 and 硬件设施, compared as a set so their order does not matter.
        new EmployeeEventCase(14, null, null, null, null, "1,4", "2").execute(new ParseSubscriber<BPendingEventResult>() {
            @Override
            public void onSuccess(BPendingEventResult r) {
                got[1] = r;
            }
        });
        await("both lists", () -> got[0] != null && got[1] != null);
        assertEquals(2, got[0].getPendTotal());
        assertEquals(2, got[0].getiList().size());
        assertEquals(4, got[0].getAllTotal());
        assertEquals(2, got[1].getiList().size());
        assertEquals(java.util.Set.of("员工形象", "硬件设施"), java.util.Set.of(got[1].getiList().get(0).getSort(),
                got[1].getiList().get(1).getSort()));
    }
}
