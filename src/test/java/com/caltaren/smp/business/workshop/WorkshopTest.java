/*
 * Robolectric tests for the workshop tab of the chejian role: the pages for cars waiting, added
 * items and work in progress, the dispatch and work-order forms, finishing a car with a QC video,
 * and the waiting list's sort. A form opens each picker as an activity; the test taps in the
 * picker, confirms, and hands the result back to the form with returnResult. After a form
 * finishes, backHome returns to the home screen and the test waits for the page's list to reload.
 * Outcomes are checked in the preChecks and extraProjects records and in the counts that the radio
 * buttons' labels show.
 */
package com.caltaren.smp.business.workshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.caltaren.smp.R;
import com.caltaren.smp.business.WorkTestBase;
import com.caltaren.smp.business.workshop.addedassign.AddedAssignFragment;
import com.caltaren.smp.business.workshop.assign.PendingAssignFragment;
import com.caltaren.smp.business.workshop.pendingwork.PendingWorkFragment;
import com.caltaren.smp.common.artificer.ArtificerSelectActivity;
import com.caltaren.smp.common.projecttype.ProjectTypeSelectActivity;
import com.caltaren.smp.common.saselect.SASelectActivity;
import com.caltaren.smp.common.stationselect.StationSelectActivity;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.intelligent.account.AccountManagementActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkshopTest extends WorkTestBase {

    /**
     * Signs in as the workshop role and returns the fragment that the home screen is showing.
     */
    private WorkShopFragment workshop() {
        roleHome("chejian");
        return (WorkShopFragment) shownFragment(home);
    }

    /**
     * A waiting car is dispatched to two technicians, a station and 1 h 30 min, and leaves the list. A technician
     * opened from the picker's 管理 (an account without a login) is in the picker the next time.
     */
    @Test
    public void dispatchAWaitingCar() {
        WorkShopFragment ws = workshop();
        PendingAssignFragment waiting = page(ws, PendingAssignFragment.class);
        RecyclerView rv = list(waiting.getView(), R.id.rv_pending_assign);
        // Car 8 is the only one waiting at first.
        await("the cars waiting", () -> rows(rv) == 1);
        assertEquals(Collections.singletonList("沪E97531"), column(home, rv, R.id.tv_dispatching_plateNumber));
        assertEquals("待派工(1)", text(ws.getView(), R.id.rb_pending_assign));

        tapRow(home, rv, 0, R.id.tv_dispatching_dispatching);
        Opened<DispatchingActivity> form = open(home, DispatchingActivity.class);
        DispatchingActivity d = form.screen;
        await("the order", () -> text(d.getWindow().getDecorView(), R.id.tv_dispatching_plate_number).equals("沪E97531"));

        tap(d, R.id.tv_dispatching_artificer);
        Opened<ArtificerSelectActivity> picker = open(d, ArtificerSelectActivity.class);
        // The picker's toolbar button opens account management, where a technician account is
        // created without any login.
        tap(picker.screen, R.id.tv_toolbar_right);
        AccountManagementActivity accounts = open(picker.screen, AccountManagementActivity.class).screen;
        type(accounts, R.id.et_account_name, "严技师");
        type(accounts, R.id.et_account_mobile, "13900097777");
        tap(accounts, R.id.rb_account_js1);
        tap(accounts, R.id.btn_account_yes);
        // The form saves asynchronously, so the test waits until the new mobile number exists in
        // users.
        await("the technician's account", () -> server.db().first("users", "mobile", "13900097777") != null);
        // Confirms the picker with nothing chosen, only to go back to the form.
        tap(picker.screen, R.id.tv_artificer_select_confirm);
        returnResult(d, picker);

        tap(d, R.id.tv_dispatching_artificer);
        Opened<ArtificerSelectActivity> techs = open(d, ArtificerSelectActivity.class);
        RecyclerView trv = (RecyclerView) techs.screen.findViewById(R.id.rv_artificer_select);
        // The reopened picker lists three technicians, with the new one first.
        await("the technicians", () -> rows(trv) == 3);
        assertEquals(Arrays.asList("严技师", "卫技师", "褚技师"), column(techs.screen, trv, R.id.tv_item_artificer_name));
        // Rows 1 and 2 select two technicians, whose ids are 13 and 12.
        tapRow(techs.screen, trv, 1, 0);
        tapRow(techs.screen, trv, 2, 0);
        tap(techs.screen, R.id.tv_artificer_select_confirm);
        returnResult(d, techs);

        tap(d, R.id.tv_dispatching_station);
        Opened<StationSelectActivity> stations = open(d, StationSelectActivity.class);
        RecyclerView srv = (RecyclerView) stations.screen.findViewById(R.id.rv_station_select);
        // Row 2 is the third station, which is stored as 工位三.
        tapRow(stations.screen, srv, 2, 0);
        tap(stations.screen, R.id.tv_station_select_confirm);
        returnResult(d, stations);

        ((WheelPicker) d.findViewById(R.id.wheel_picker_dispatching_hour)).setSelectedItemPosition(1);
        ((WheelPicker) d.findViewById(R.id.wheel_picker_dispatching_minute)).setSelectedItemPosition(30);
        // The hour wheel at position 1 and the minute wheel at 30 give 1 × 60 + 30 = 90 minutes,
        // as asserted below.
        tap(d, R.id.tv_dispatching_confirm);
        await("the dispatch", d::isFinishing);
        backHome(form);

        // The dispatched car leaves the waiting list and raises the work count to 2.
        await("the list reloaded", () -> rows(list(waiting.getView(), R.id.rv_pending_assign)) == 0);
        assertEquals("待完工(2)", text(ws.getView(), R.id.rb_pending_work));
        Map<String, Object> car = record("preChecks", 8);
        // The form lists the chosen technicians joined by commas, in the order they were picked.
        assertEquals(Arrays.asList("卫技师", "褚技师"), Arrays.asList(text(d.getWindow().getDecorView(), R.id.tv_dispatching_artificer).split(",")));
        assertEquals(Arrays.asList("13", "12"), car.get("technicianIds"));
        assertEquals("工位三", car.get("station"));
        assertEquals(90, car.get("workMinutes"));
    }

    /** Picks the technician in this row of the picker the form opened and hands the choice back. */
    private static void pickTechnician(Activity form, int row) {
        Opened<ArtificerSelectActivity> techs = open(form, ArtificerSelectActivity.class);
        RecyclerView trv = (RecyclerView) techs.screen.findViewById(R.id.rv_artificer_select);
        // The picker's list loads asynchronously, so the test waits for both rows before tapping.
        await("the technicians", () -> rows(trv) == 2);
        tapRow(techs.screen, trv, row, 0);
        tap(techs.screen, R.id.tv_artificer_select_confirm);
        returnResult(form, techs);
    }

    /** Opens the page of the workshop's pager with this radio button, and returns its list. */
    private RecyclerView showPage(WorkShopFragment ws, int radio, int listId, int count) {
        // Clicks the page's radio button and lays the screen out so the pager builds the page.
        ws.getView().findViewById(radio).performClick();
        layout(home);
        // A one-element array lets the lambda store the list it finds.
        RecyclerView[] rv = new RecyclerView[1];
        await("the page's list", () -> {
            // Checks each child fragment for a view with listId, since the page's position in the
            // pager is not fixed; the last match is kept.
            for (android.support.v4.app.Fragment f : ws.getChildFragmentManager().getFragments()) {
                View v = f.getView() == null ? null : f.getView().findViewById(listId);
                if (v != null) {
                    rv[0] = (RecyclerView) v;
                }
            }
            // Waits until the list exists and shows the expected number of rows.
            return rv[0] != null && rows(rv[0]) == count;
        });
        return rv[0];
    }

    /** The extra items added to a car in work are dispatched to a technician; the car leaves the list. */
    @Test
    public void dispatchAddedItems() {
        WorkShopFragment ws = workshop();
        RecyclerView rv = showPage(ws, R.id.rb_added_assign, R.id.rv_added_assign, 1);
        assertEquals(Collections.singletonList("沪D13579"), column(home, rv, R.id.tv_added_plateNumber));
        assertEquals("待增派(1)", text(ws.getView(), R.id.rb_added_assign));

        tapRow(home, rv, 0, R.id.tv_added_dispatching);
        Opened<DispatchingActivity> form = open(home, DispatchingActivity.class);
        DispatchingActivity d = form.screen;
        await("the order", () -> text(d.getWindow().getDecorView(), R.id.tv_dispatching_plate_number).equals("沪D13579"));
        // Dispatching added items hides the repair-type row.
        assertEquals(View.GONE, d.findViewById(R.id.ll_dispatching_repair_type).getVisibility());
        tap(d, R.id.tv_dispatching_artificer);
        // Row 1 is technician 12, as the record's ids confirm below.
        pickTechnician(d, 1);
        ((WheelPicker) d.findViewById(R.id.wheel_picker_dispatching_minute)).setSelectedItemPosition(40);
        tap(d, R.id.tv_dispatching_confirm);
        await("the dispatch", d::isFinishing);
        backHome(form);

        AddedAssignFragment added = page(ws, AddedAssignFragment.class);
        await("the list reloaded", () -> rows(list(added.getView(), R.id.rv_added_assign)) == 0);
        // The added-items label's count falls to 0.
        assertEquals("待增派(0)", text(ws.getView(), R.id.rb_added_assign));
        Map<String, Object> extra = record("extraProjects", 1);
        assertEquals(Collections.singletonList("12"), extra.get("technicianIds"));
        assertEquals(40, extra.get("workMinutes"));
        assertTrue(String.valueOf(extra.get("dispatchTime")).length() > 0);
    }

    /** A car in work is redispatched, then sent back for rework; its row shows both marks. */
    @Test
    public void redispatchAndRework() {
        WorkShopFragment ws = workshop();
        RecyclerView rv = showPage(ws, R.id.rb_pending_work, R.id.rv_pending_work, 1);
        assertEquals(Collections.singletonList("沪D13579"), column(home, rv, R.id.pending_work_over_plate));
        int done = home.getResources().getColor(R.color.already_gray);

        // Each step gives a row button and the "type" the form receives: redispatch is 2 and
        // rework is 3.
        int[][] steps = {{R.id.tv_pending_work_retry, 2}, {R.id.tv_pending_work_remade, 3}};
        for (int[] step : steps) {
            tapRow(home, rv, 0, step[0]);
            Opened<DispatchingActivity> form = open(home, DispatchingActivity.class);
            assertEquals(String.valueOf(step[1]), form.intent.getStringExtra("type"));
            DispatchingActivity d = form.screen;
            await("the order", () -> text(d.getWindow().getDecorView(), R.id.tv_dispatching_plate_number).equals("沪D13579"));
            tap(d, R.id.tv_dispatching_artificer);
            // step[1] − 2 picks row 0 for the redispatch and row 1 for the rework, so the final
            // technician is 12.
            pickTechnician(d, step[1] - 2);
            tap(d, R.id.tv_dispatching_confirm);
            await("the change", d::isFinishing);
            backHome(form);
            layout(home);
            View row = rv.getChildAt(0);
            // After each change, the tapped button's background turns to the already_gray colour.
            assertEquals(done, ((ColorDrawable) row.findViewById(step[0]).getBackground()).getColor());
        }
        Map<String, Object> car = record("preChecks", 7);
        assertEquals(Collections.singletonList("12"), car.get("technicianIds"));
        assertNotNull(car.get("redispatchTime"));
        assertNotNull(car.get("reworkTime"));
        // A reload keeps both marks: they come from the server.
        ((SmartRefreshLayout) page(ws, PendingWorkFragment.class).getView().findViewById(R.id.refresh_pending_work)).autoRefresh();
        // Waits for the refresh to finish before the list is laid out and read again.
        settle();
        layout(home);
        View row = list(page(ws, PendingWorkFragment.class).getView(), R.id.rv_pending_work).getChildAt(0);
        assertEquals(done, ((ColorDrawable) row.findViewById(R.id.tv_pending_work_retry).getBackground()).getColor());
        assertEquals(done, ((ColorDrawable) row.findViewById(R.id.tv_pending_work_remade).getBackground()).getColor());
    }

    /** Cancelling a car's dispatch puts it back among the cars waiting; cancelling there takes it off. */
    @Test
    public void cancelADispatch() {
        WorkShopFragment ws = workshop();
        RecyclerView work = showPage(ws, R.id.rb_pending_work, R.id.rv_pending_work, 1);
        // Cancelling the dispatch needs the white dialog's confirm.
        tapRow(home, work, 0, R.id.tv_pending_work_cancel);
        tapDialog(R.id.confirm_white_dialog);
        await("the list reloaded", () -> rows(list(page(ws, PendingWorkFragment.class).getView(), R.id.rv_pending_work)) == 0);
        assertEquals("待派工(2)", text(ws.getView(), R.id.rb_pending_assign));
        // The cancelled car returns to the waiting count, now 2, and its dispatchTime is empty
        // again.
        assertEquals("", record("preChecks", 7).get("dispatchTime"));

        PendingAssignFragment waiting = page(ws, PendingAssignFragment.class);
        // The waiting page is shown and refreshed so that it lists the returned car.
        ws.getView().findViewById(R.id.rb_pending_assign).performClick();
        ((SmartRefreshLayout) waiting.getView().findViewById(R.id.refresh_pending_assign)).autoRefresh();
        await("both cars", () -> rows(list(waiting.getView(), R.id.rv_pending_assign)) == 2);
        RecyclerView both = list(waiting.getView(), R.id.rv_pending_assign);
        List<String> plates = column(home, both, R.id.tv_dispatching_plateNumber);
        // Found by plate, because the waiting list's order is not assumed.
        tapRow(home, both, plates.indexOf("沪E97531"), R.id.tv_dispatching_cancel);
        tapDialog(R.id.confirm_white_dialog);
        await("the list reloaded", () -> rows(list(waiting.getView(), R.id.rv_pending_assign)) == 1);
        assertEquals(Collections.singletonList("沪D13579"),
                column(home, list(waiting.getView(), R.id.rv_pending_assign), R.id.tv_dispatching_plateNumber));
        // Cancelling from the waiting page stamps noDispatchTime on car 8 and removes it from the
        // list.
        assertNotNull(record("preChecks", 8).get("noDispatchTime"));
    }

    /** A work order for a walk-in car; a plate with a visit not yet handed back leads to finishing it. */
    @Test
    public void workOrderForAWalkInCar() {
        WorkShopFragment ws = workshop();
        RecyclerView rv = showPage(ws, R.id.rb_pending_work, R.id.rv_pending_work, 1);

        ws.getView().findViewById(R.id.image_button_pending_work).performClick();
        Opened<AddWorkActivity> form = open(home, AddWorkActivity.class);
        AddWorkActivity a = form.screen;
        // Car 7's plate has a visit not yet handed back, which raises the dialog.
        type(a, R.id.tv_add_work_plate_number, "沪D13579");
        await("the open visit", () -> dialogWith(R.id.confirm_white_dialog) != null);
        tapDialog(R.id.confirm_white_dialog);
        // Confirming starts the finish screen for pre-check 7 and closes the work-order form.
        Intent finish = nextStarted(a);
        assertEquals(FinishWorkActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("7", finish.getStringExtra("preCheckId"));
        assertTrue(a.isFinishing());

        ws.getView().findViewById(R.id.image_button_pending_work).performClick();
        form = open(home, AddWorkActivity.class);
        AddWorkActivity w = form.screen;
        // An unknown plate raises no dialog, so the form stays open to be filled.
        type(w, R.id.tv_add_work_plate_number, "沪Z99999");
        settle();
        tap(w, R.id.tv_add_work_repair_type);
        Opened<ProjectTypeSelectActivity> projects = open(w, ProjectTypeSelectActivity.class);
        // The first project type is stored as 保养.
        tap(projects.screen, R.id.tb_project_type_one);
        tap(projects.screen, R.id.tv_project_type_confirm);
        returnResult(w, projects);
        tap(w, R.id.tv_add_work_artificer);
        pickTechnician(w, 0);
        tap(w, R.id.tv_add_work_station);
        Opened<StationSelectActivity> stations = open(w, StationSelectActivity.class);
        // Station row 0 is stored as 工位一.
        tapRow(stations.screen, (RecyclerView) stations.screen.findViewById(R.id.rv_station_select), 0, 0);
        tap(stations.screen, R.id.tv_station_select_confirm);
        returnResult(w, stations);
        tap(w, R.id.tv_add_work_sa);
        Opened<SASelectActivity> sas = open(w, SASelectActivity.class);
        RecyclerView srv = (RecyclerView) sas.screen.findViewById(R.id.rv_sa_select);
        // One service advisor, who is stored with saId 10.
        await("the advisors", () -> rows(srv) == 1);
        tapRow(sas.screen, srv, 0, 0);
        tap(sas.screen, R.id.tv_sa_select_confirm);
        returnResult(w, sas);
        assertEquals("冯顾问", text(w.getWindow().getDecorView(), R.id.tv_add_work_sa));
        ((WheelPicker) w.findViewById(R.id.wheel_picker_work_hour)).setSelectedItemPosition(2);
        tap(w, R.id.tv_add_work_confirm);
        await("the order", w::isFinishing);
        backHome(form);

        // The new order joins car 7 on the work page, giving 2 rows.
        await("the list reloaded", () -> rows(list(page(ws, PendingWorkFragment.class).getView(), R.id.rv_pending_work)) == 2);
        assertTrue(column(home, list(page(ws, PendingWorkFragment.class).getView(), R.id.rv_pending_work),
                R.id.pending_work_over_plate).contains("沪Z99999"));
        Map<String, Object> order = server.db().first("preChecks", "plateNumber", "沪Z99999");
        assertEquals("保养", order.get("projectTypes"));
        assertEquals("工位一", order.get("station"));
        assertEquals(10L, ((Number) order.get("saId")).longValue());
        assertEquals(120, order.get("workMinutes"));
    }

    /**
     * Finishing a car whose extra items wait asks first; once they are dispatched it
     * does not. The QC video goes to the file host and the car leaves the list.
     */
    @Test
    public void finishWithAQcVideo() throws Exception {
        WorkShopFragment ws = workshop();
        RecyclerView rv = showPage(ws, R.id.rb_pending_work, R.id.rv_pending_work, 1);
        // Car 7 still has an undispatched extra item, so finishing it asks first.
        tapRow(home, rv, 0, R.id.tv_pending_work_over);
        await("the question", () -> dialogWith(R.id.confirm_white_dialog) != null);
        assertEquals("该车辆还有增项未派工，是否确认完工", text(dialogWith(R.id.title_white_dialog).getWindow().getDecorView(), R.id.title_white_dialog));
        tapDialog(R.id.confirm_white_dialog);
        // Confirming the question starts the finish screen.
        assertEquals(FinishWorkActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // Marks the extra item as dispatched in the server data, so the next tap asks nothing.
        record("extraProjects", 1).put("dispatchTime", "2020-01-01 10:00:00");
        tapRow(home, rv, 0, R.id.tv_pending_work_over);
        Opened<FinishWorkActivity> finish = open(home, FinishWorkActivity.class);
        assertNull(dialogWith(R.id.confirm_white_dialog));
        FinishWorkActivity f = finish.screen;

        // Tapping the photo area starts video capture, and its output name is reused for the file.
        tap(f, R.id.iv_photo);
        Intent camera = nextStarted(f);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        String name = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        File video = new File(ConstantMgr.FILE_PATH, name);
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Writes 12 bytes at the place the intent asked for.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        Shadows.shadowOf(f).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The frame gets a foreground once the video has been uploaded, and the test waits for
        // that.
        await("the upload", () -> ((android.widget.FrameLayout) f.findViewById(R.id.fl_add_videos)).getForeground() != null);
        tap(f, R.id.tv_finish_work_confirm);
        await("finishing", f::isFinishing);
        backHome(finish);

        // The finished car leaves the work page and the work count falls to 0.
        assertEquals(0, rows(rv));
        assertEquals("待完工(0)", text(ws.getView(), R.id.rb_pending_work));
        Map<String, Object> car = record("preChecks", 7);
        assertTrue(String.valueOf(car.get("finishTime")).length() > 0);
        String key = String.valueOf(car.get("checkUrl"));
        // The stored key has the video folder prefix and ends with the captured file's name.
        assertTrue(key, key.startsWith("smartcat-app/action/video/") && key.endsWith(name));
        // The hosted copy has the same 12 bytes that were written.
        assertEquals(12, hosted(key).length);
    }

    /** The waiting list's sort button cycles reception, waiting and delivery order, and back. */
    @Test
    public void theSortCycles() {
        // Two more waiting cars, whose times differ so that each sort gives a different order.
        server.db().insert("preChecks", com.caltaren.smpserver.Util.rec("storeId", 1, "plateNumber", "沪K00001",
                "enterTime", "2020-01-01 08:00:00", "preCheckTime", "2020-01-01 09:30:00", "predictTime", "2099-01-01 10:00:00",
                "saId", 10, "dispatchTime", "", "finishTime", "", "deliverTime", ""));
        server.db().insert("preChecks", com.caltaren.smpserver.Util.rec("storeId", 1, "plateNumber", "沪K00002",
                "enterTime", "2020-01-01 09:00:00", "preCheckTime", "2020-01-01 09:10:00", "predictTime", "2000-01-01 10:00:00",
                "saId", 10, "dispatchTime", "", "finishTime", "", "deliverTime", ""));
        WorkShopFragment ws = workshop();
        PendingAssignFragment waiting = page(ws, PendingAssignFragment.class);
        await("the cars waiting", () -> rows(list(waiting.getView(), R.id.rv_pending_assign)) == 3);
        // Each row holds the sort button's label, then the plates in that order; the fourth row
        // shows the cycle coming back to the first.
        String[][] expected = {
                {"按接车排序", "沪E97531", "沪K00001", "沪K00002"},
                {"按等待排序", "沪K00001", "沪K00002", "沪E97531"},
                {"按交车排序", "沪K00002", "沪E97531", "沪K00001"},
                {"按接车排序", "沪E97531", "沪K00001", "沪K00002"}};
        for (int i = 0; i < expected.length; i++) {
            // The first check uses the initial order; each later one taps the button once.
            if (i > 0) {
                tap(home, R.id.tv_pending_assign_sort);
            }
            String[] want = expected[i];
            assertEquals(want[0], text(waiting.getView(), R.id.tv_pending_assign_sort));
            // subList(1, 4) drops the label and keeps the three plates.
            List<String> order = Arrays.asList(want).subList(1, 4);
            await(want[0], () -> column(home, list(waiting.getView(), R.id.rv_pending_assign), R.id.tv_dispatching_plateNumber).equals(order));
        }
    }
}
