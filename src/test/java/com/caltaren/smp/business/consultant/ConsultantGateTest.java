/*
 * Robolectric tests of the SA home's waiting-car page (待接车), run against the stub server whose
 * records the tests read and edit through visit(n). Each test opens the home with saHome and waits
 * through waitList for the three seeded cars. It then taps row buttons and checks the list's
 * columns, the tab counters, dialogs, toasts and the next started activity. Edits to server
 * records are made while holding server.db()'s monitor. Each tap is followed by await, so the
 * assertions see the state after the app's reply rather than right after the tap.
 */
package com.caltaren.smp.business.consultant;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.caltaren.smp.R;
import com.caltaren.smp.business.consultant.previewtable.PreviewTableActivity;
import com.caltaren.smp.business.consultant.waitcar.WaitFragment;
import com.caltaren.smp.data.model.consultant.wait.BWaitCarList;

import com.caltaren.smpserver.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The cars waiting at the gate. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantGateTest extends ConsultantTestBase {

    @Test
    public void receiveOrIgnoreACarAtTheGate() {
        ConsultantFragment sa = saHome();
        RecyclerView rv = waitList(sa, 3);
        assertEquals(Arrays.asList("沪A12345", "沪B67890", "沪C24680"), column(rv, R.id.tv_wait_car_number));
        assertEquals(Arrays.asList("张伟", "李娜", "赵敏"), column(rv, R.id.tv_wait_car_owner));
        // Minutes since visit 1 entered: its enterTime is read as local time and turned into epoch
        // milliseconds, and the elapsed time is floored by 60000, so an entry 90.5 minutes ago
        // gives 90.
        long since = (System.currentTimeMillis() - Util.time(visit(1).get("enterTime"))
                .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()) / 60000;
        int waited = Integer.parseInt(column(rv, R.id.tv_wait_car_minute).get(0));
        // The list computed its minutes before since was taken, so a minute boundary between the
        // two leaves the shown value one lower; both values pass.
        assertTrue("waited " + waited, waited >= since - 1 && waited <= since);
        assertEquals("待接车(3)", text(sa, R.id.rb_wait_car));
        assertEquals("待交车(3)", text(sa, R.id.rb_pending_car));
        // The other order: newest arrival first.
        page(sa, WaitFragment.class).getView().findViewById(R.id.tv_wait_car_sort).performClick();
        // After the sort tap the order is 沪C24680, 沪B67890, 沪A12345, so row 1 below is 沪B67890.
        await("the list by arrival", () -> column(rv, R.id.tv_wait_car_number).get(0).equals("沪C24680"));

        // Ignore 沪B67890 (confirmed): it leaves the list and the count.
        tapRow(rv, 1, R.id.bt_wait_car_ignore);
        assertEquals("是否确认忽略?", dialogTitle());
        tapDialog(R.id.confirm_white_dialog);
        // The list is awaited rather than read at once; the tab counter below follows it from 3 to
        // 2.
        await("the ignored car gone", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("沪C24680", "沪A12345"), column(rv, R.id.tv_wait_car_number));
        assertEquals("待接车(2)", text(sa, R.id.rb_wait_car));

        // Receive 沪A12345: the intake form opens for that car, which this SA now holds.
        tapRow(rv, 1, R.id.bt_wait_car_receives);
        Intent form = nextStarted(home);
        assertEquals(PreviewTableActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("沪A12345", ((BWaitCarList) form.getSerializableExtra("mWaitLists")).getPlateNumber());
        // mHandPreCheckId carries the id of visit 1, and receiving the car sets that visit's
        // lockUserId to 10.
        assertEquals("1", form.getStringExtra("mHandPreCheckId"));
        assertEquals("10", text(visit(1).get("lockUserId")));
    }

    /** Another SA's device received the car meanwhile: the tap is refused and the list is reloaded. */
    @Test
    public void aCarAlreadyReceivedIsNotOpenedAgain() {
        ConsultantFragment sa = saHome();
        RecyclerView rv = waitList(sa, 3);
        // The record is changed behind the app's back, which stands for the other SA's device
        // having received the car.
        synchronized (server.db()) {
            visit(2).put("preCheckTime", "2020-01-01 10:00:00");
        }
        // In the default order row 1 is 沪B67890, the car just marked as received.
        tapRow(rv, 1, R.id.bt_wait_car_receives);
        await("the refusal", () -> "该车已接待！".equals(toast()));
        await("the reload", () -> rv.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("沪A12345", "沪C24680"), column(rv, R.id.tv_wait_car_number));
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    /**
     * 沪C24680's visit of yesterday was never handed back: receiving it asks to hand that visit over
     * first; once confirmed the old visit is closed and the car can be received.
     */
    @Test
    public void aPlateWithAnUnfinishedVisitIsHandedOverFirst() {
        ConsultantFragment sa = saHome();
        RecyclerView rv = waitList(sa, 3);
        // Row 2 is 沪C24680, whose earlier visit 6 has no deliverTime.
        tapRow(rv, 2, R.id.bt_wait_car_receives);
        await("the hand-over question", () -> "该车辆还未交车,请先交车后再次接车".equals(dialogTitle()));
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        tapDialog(R.id.confirm_white_dialog);
        // Confirming fills visit 6's deliverTime, and the pending counter drops from 3 to 2.
        await("the old visit handed over", () -> !text(visit(6).get("deliverTime")).isEmpty());
        await("the counts", () -> text(sa, R.id.rb_pending_car).equals("待交车(2)"));

        // The same row now opens the form, this time for visit 3.
        tapRow(rv, 2, R.id.bt_wait_car_receives);
        Intent form = nextStarted(home);
        assertEquals("沪C24680", ((BWaitCarList) form.getSerializableExtra("mWaitLists")).getPlateNumber());
        assertEquals("3", form.getStringExtra("mHandPreCheckId"));
    }
}
