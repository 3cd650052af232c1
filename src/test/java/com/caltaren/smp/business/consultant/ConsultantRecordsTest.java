/*
 * Robolectric tests of the SA's later pages, run against the stub server and its file host. They
 * cover the 待交车 list with its filters and plate search, a pre-check record whose photos, videos
 * and voice note open or play, and a car's extra items, both viewed and added through a form with
 * date wheels. They also cover the history of past visits. handOverList opens the SA home,
 * switches to the pending tab and stores the fragment in sa, which pendingRows then reads.
 * newItemForm and firstPhoto chain into the extra-item form of 沪D13579 with one photo taken, a
 * starting point for three tests. Assertions check screen text, started intents, and the server's
 * records and files.
 */
package com.caltaren.smp.business.consultant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.caltaren.smp.R;
import com.caltaren.smp.business.consultant.pendingcar.PendingCarFragment;
import com.caltaren.smp.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smp.widget.CustomToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Handing cars back, a pre-check record, extra items, past visits. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantRecordsTest extends ConsultantTestBase {

    /**
     * Set by handOverList and by lookUpPastVisitsAndCallAnOwner; pendingRows reads it, so it must
     * be set before pendingRows runs.
     */
    private ConsultantFragment sa;

    /** The 待交车 page with its rows. */
    private RecyclerView handOverList(int rows) {
        // The waiting page of this home is not awaited here; the pending tab is opened right away.
        sa = saHome();
        sa.getView().findViewById(R.id.rb_pending_car).performClick();
        return pendingRows(rows);
    }

    /**
     * The pending page's list is looked up afresh on each call. The call waits until the adapter
     * exists and holds exactly rows items, which lets the filter test reuse it to wait for a new
     * count after a filter change.
     */
    private RecyclerView pendingRows(int rows) {
        RecyclerView rv = (RecyclerView) page(sa, PendingCarFragment.class).getView().findViewById(R.id.rv_pending_car);
        await(rows + " cars to hand back", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /**
     * Finds a view inside one row of a list, for checks on visibility or for nested lists.
     */
    private static View view(RecyclerView rv, int row, int id) {
        return row(rv, row).findViewById(id);
    }

    @Test
    public void handAFinishedCarBack() {
        // Only this SA's cars are listed at the start (the 我的 filter), so there are two here
        // against three in the 全部 view.
        RecyclerView rv = handOverList(2);
        // Mine, soonest promised first; yesterday's car is overdue and has its QC video.
        assertEquals(Arrays.asList("沪C24680", "沪D13579"), column(rv, R.id.tv_pending_car_number));
        assertEquals(View.VISIBLE, view(rv, 0, R.id.tv_overdue).getVisibility());
        assertEquals(View.GONE, view(rv, 1, R.id.tv_overdue).getVisibility());
        tapRow(rv, 0, R.id.tv_video);
        Intent video = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The video address is the server URL plus the file host's bucket prefix plus the stored
        // path.
        assertEquals(server.url() + "com-caltaren-smartcat/smartcat-app/action/video/seed/p6-check.mp4", video.getDataString());
        assertTrue(onFileHost(video.getDataString()));

        tapRow(rv, 0, R.id.bt_pending_surrender_car);
        assertEquals("是否确认交车", dialogTitle());
        tapDialog(R.id.confirm_white_dialog);
        // The list goes from 2 to 1 row, while the tab counter, which counts the cars of every SA,
        // goes from 3 to 2.
        await("the car handed back", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("沪D13579"), column(rv, R.id.tv_pending_car_number));
        assertEquals("待交车(2)", text(sa, R.id.rb_pending_car));
        assertFalse(text(visit(6).get("deliverTime")).isEmpty());
    }

    /** The filter: finished (完工), overdue (逾期), all (全部), mine (我的, the start); and the plate search. */
    @Test
    public void theHandOverFilters() {
        RecyclerView rv = handOverList(2);
        // The filter label sits on the home activity, not in the page's own view.
        tap(home, R.id.tv_pending_all);
        tapPopup(R.id.tv_popudow_pending_complete);
        assertEquals("完工", text(home, R.id.tv_pending_all));
        // Waits for the list to reload to the single finished car.
        pendingRows(1);
        assertEquals(Arrays.asList("沪C24680"), column(rv, R.id.tv_pending_car_number));

        tap(home, R.id.tv_pending_all);
        tapPopup(R.id.tv_popudow_pending_overdue);
        assertEquals("逾期", text(home, R.id.tv_pending_all));
        await("the overdue cars", () -> column(rv, R.id.tv_pending_car_number).equals(Arrays.asList("沪C24680", "沪E97531")));

        tap(home, R.id.tv_pending_all);
        // On this opening the popup's first item reads 全部 rather than 完工, so the same item id now
        // selects every car.
        assertEquals("全部", ((android.widget.TextView) popupView(R.id.tv_popudow_pending_complete)).getText().toString());
        tapPopup(R.id.tv_popudow_pending_complete);
        await("every car", () -> column(rv, R.id.tv_pending_car_number).equals(Arrays.asList("沪C24680", "沪E97531", "沪D13579")));
        // The middle car, 沪E97531, belongs to the manager, which is why the mine filter hid it.
        assertEquals(Arrays.asList("冯顾问", "周店长", "冯顾问"), column(rv, R.id.sa_name));

        // The lower-case search text matches the upper-case plate, and the list is filtered
        // without waiting for the server.
        type(home, R.id.et_search, "e97");
        assertEquals(Arrays.asList("沪E97531"), column(rv, R.id.tv_pending_car_number));
    }

    @Test
    public void viewAPreCheckRecord() throws Exception {
        RecyclerView rv = handOverList(2);
        // Row 1 is 沪D13579, whose record has every section filled.
        tapRow(rv, 1, R.id.bt_pending_single_preview);
        PreCheckActivity record = follow(home, PreCheckActivity.class);
        await("the record", () -> text(record, R.id.plate_number).equals("沪D13579"));
        assertEquals("孙丽", text(record, R.id.car_owner_name));
        assertEquals("13512341234", text(record, R.id.car_owner_phone));
        assertEquals("丰田卡罗拉", text(record, R.id.car_type));
        assertEquals("45210", text(record, R.id.tv_mileage));
        assertEquals("随车附带备胎", text(record, R.id.tv_saRemark));
        assertEquals("尽快取车", text(record, R.id.tv_owner_remark));
        // Voice note lengths are shown as whole seconds followed by two single quotes.
        assertEquals("6''", text(record, R.id.tv_sa_time));
        assertEquals("4''", text(record, R.id.tv_owner_time));
        assertEquals("更换雨刮", text(record, R.id.tv_Project_Remark));
        assertEquals(2, ((RecyclerView) record.findViewById(R.id.rv_project_type)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, record.findViewById(R.id.rl_valuable_thing).getVisibility());
        assertEquals(View.VISIBLE, record.findViewById(R.id.rl_vehicle_cleaning).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.rl_maintain_video).getVisibility());
        // The SA's voice note plays from the file host (the player knows only that address).
        String note = server.url() + "com-caltaren-smartcat/smartcat-app/precheck/radio/seed/p7-sa.m4a";
        assertTrue(onFileHost(note));
        // Registers a MediaInfo for this exact address so that Robolectric's shadow player accepts
        // it as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note), new ShadowMediaPlayer.MediaInfo());
        record.findViewById(R.id.im_saSpeech).performClick();
        // The speaker animation running shows that playback has started.
        assertTrue(((AnimationDrawable) record.findViewById(R.id.ll_sa_singer).getBackground()).isRunning());

        // Exterior: a photo opens in the viewer, a video plays; the valuables' photo as well.
        RecyclerView exterior = (RecyclerView) record.findViewById(R.id.rl_fashcade);
        assertEquals(2, exterior.getAdapter().getItemCount());
        tapRow(exterior, 0, R.id.iv_surface);
        // A photo opens the in-app viewer with its address in the file extra, while a video is
        // handed over as the intent's data URI.
        Intent photo = nextStarted(record);
        assertEquals(EventPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(onFileHost(photo.getStringExtra("file")));
        tapRow(exterior, 1, R.id.iv_surface);
        String clip = nextStarted(record).getDataString();
        assertEquals(server.url() + "com-caltaren-smartcat/smartcat-app/precheck/video/seed/p7-round.mp4", clip);
        assertTrue(onFileHost(clip));
        assertEquals(1, ((RecyclerView) record.findViewById(R.id.rl_dash_board)).getAdapter().getItemCount());
        RecyclerView valuables = (RecyclerView) record.findViewById(R.id.rv_picture_show);
        tapRow(valuables, 0, R.id.video_fashcade);
        assertTrue(onFileHost(nextStarted(record).getStringExtra("file")));
    }

    /** A voice note that takes seconds to load doesn't hold the screen: the tap returns at once, the note plays once loaded. */
    @Test
    public void aSlowVoiceNoteDoesNotHoldTheScreen() {
        RecyclerView rv = handOverList(2);
        tapRow(rv, 1, R.id.bt_pending_single_preview);
        PreCheckActivity record = follow(home, PreCheckActivity.class);
        await("the record", () -> text(record, R.id.plate_number).equals("沪D13579"));
        String note = server.url() + "com-caltaren-smartcat/smartcat-app/precheck/radio/seed/p7-sa.m4a";
        // MediaInfo(6000, 3000) gives a 6 s clip that takes 3 s to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note), new ShadowMediaPlayer.MediaInfo(6000, 3000));
        long before = SystemClock.uptimeMillis();
        record.findViewById(R.id.im_saSpeech).performClick();
        // Measured on SystemClock uptime: the tap must return before the 3000 ms preparation delay
        // has passed.
        assertTrue("the tap waited for the note to load", SystemClock.uptimeMillis() - before < 3000);
        assertTrue(((AnimationDrawable) record.findViewById(R.id.ll_sa_singer).getBackground()).isRunning());
        // Advancing the main looper by 3 s lets preparation finish, after which playback starts.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // mMediaPlayer is private, so it is read through reflection.
        MediaPlayer player = ReflectionHelpers.getField(record, "mMediaPlayer");
        assertTrue(player.isPlaying());
    }

    @Test
    public void seeACarsExtraItems() throws Exception {
        RecyclerView rv = handOverList(2);
        // 沪D13579 has one extra item with two photos; row 0, 沪C24680, has none.
        tapRow(rv, 1, R.id.bt_pending_add_sum);
        AddNapeActivity items = follow(home, AddNapeActivity.class);
        RecyclerView list = (RecyclerView) items.findViewById(R.id.rv_add_nape);
        await("the items", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("增项1"), column(list, R.id.item_work_order));
        RecyclerView photos = (RecyclerView) view(list, 0, R.id.item_work_order_picture);
        assertEquals(2, photos.getAdapter().getItemCount());
        tapRow(photos, 1, R.id.im_nape_picture);
        Intent photo = nextStarted(items);
        assertTrue(photo.getStringExtra("file").endsWith("e1-glass.jpg") && onFileHost(photo.getStringExtra("file")));

        // A car without extra items offers to add one.
        tapRow(rv, 0, R.id.bt_pending_add_sum);
        AddNapeActivity none = follow(home, AddNapeActivity.class);
        await("the add prompt", () -> none.findViewById(R.id.rl_add_nape).getVisibility() == View.VISIBLE);
        tap(none, R.id.add_new_nape);
        Intent add = nextStarted(none);
        assertEquals(NewAddNapeActivity.class.getName(), add.getComponent().getClassName());
        // The add form receives visit 6's id and its planned delivery time unchanged, as
        // originalTime.
        assertEquals("6", add.getStringExtra("preCheckId"));
        assertEquals(text(visit(6).get("predictTime")), add.getStringExtra("originalTime"));
    }

    @Test
    public void addAnExtraItem() throws Exception {
        NewAddNapeActivity add = newItemForm();
        // The stored planned time, in yyyy-MM-dd HH:mm:ss form, is shown as yyyy/MM/dd HH:mm:
        // dashes become slashes and the seconds are cut off at 16 characters.
        String original = text(visit(7).get("predictTime")).replace('-', '/').substring(0, 16);
        assertEquals(original, text(add, R.id.original_car_time));

        // A photo of the new work.
        firstPhoto(add);

        // A time before the planned one is not taken; a later one is.
        CustomToast.getInstance().hide();
        WheelPicker hour = (WheelPicker) add.findViewById(R.id.hour_time_picker);
        int at = hour.getCurrentItemPosition();
        // Moves the hour wheel one step off its current item: back by one, or to item 1 when it is
        // at item 0.
        hour.setSelectedItemPosition(at == 0 ? 1 : at - 1);
        // The form is told of the change directly, as the wheel's listener.
        add.onItemSelected(hour, null, hour.getCurrentItemPosition());
        tap(add, R.id.tv_new_nape_sure);
        assertEquals("预交时间必须大于原计划交车时间", toast());
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        WheelPicker year = (WheelPicker) add.findViewById(R.id.year_time_picker);
        year.setSelectedItemPosition(1);
        // Item 1 of the year wheel is next year, which is later than any planned time in the seed.
        add.onItemSelected(year, next + "年", 1);
        tap(add, R.id.tv_new_nape_sure);

        // A successful submit returns to the item list, which now has two items.
        AddNapeActivity after = follow(add, AddNapeActivity.class);
        assertEquals("增项提交成功", toast());
        RecyclerView list = (RecyclerView) after.findViewById(R.id.rv_add_nape);
        await("the new item", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("增项1", "增项2"), column(list, R.id.item_work_order));
        assertEquals(1, ((RecyclerView) view(list, 1, R.id.item_work_order_picture)).getAdapter().getItemCount());
        // The second extra project of visit 7 stores a path relative to the bucket, so the full
        // address is the server URL plus the bucket prefix plus that path.
        String picture = text(server.db().where("extraProjects", "preCheckId", 7).get(1).get("picUrls"));
        assertTrue(picture, picture.startsWith("smartcat-app/precheck/pic/")
                && onFileHost(server.url() + "com-caltaren-smartcat/" + picture));
        // The visit's planned delivery time moves to the year picked on the form.
        assertTrue(text(visit(7).get("predictTime")).startsWith(next + "-"));
    }

    /** The extra-item form of 沪D13579. */
    private NewAddNapeActivity newItemForm() {
        // Row 1 is 沪D13579, which already has one extra item, so the form is opened from the
        // toolbar's right button.
        RecyclerView rv = handOverList(2);
        tapRow(rv, 1, R.id.bt_pending_add_sum);
        AddNapeActivity items = follow(home, AddNapeActivity.class);
        RecyclerView list = (RecyclerView) items.findViewById(R.id.rv_add_nape);
        await("the items", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        tap(items, R.id.iv_toolbar_right);
        return follow(items, NewAddNapeActivity.class);
    }

    /** Takes the form's first photo and returns the photo list. */
    private RecyclerView firstPhoto(NewAddNapeActivity add) throws Exception {
        // The photo list starts with a single add row and grows to two once a picture is shot.
        RecyclerView photos = (RecyclerView) add.findViewById(R.id.rv_add_picture);
        row(photos, 0).performClick();
        shoot(add, false);
        await("the photo", () -> photos.getAdapter().getItemCount() == 2);
        return photos;
    }

    @Test
    public void aCancelledRetakeKeepsThePhoto() throws Exception {
        NewAddNapeActivity add = newItemForm();
        RecyclerView photos = firstPhoto(add);

        // A long press on the photo offers a retake in a popup.
        row(photos, 0).findViewById(R.id.work_order_picture).performLongClick();
        tapPopup(R.id.nape_remake);
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(add).getNextStartedActivityForResult();
        // The camera comes back with RESULT_CANCELED and no data, as if it were left without a
        // picture.
        Shadows.shadowOf(add).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    @Test
    public void aLateDayAfterAPastMonthIsTaken() {
        NewAddNapeActivity add = newItemForm();
        Calendar now = Calendar.getInstance();
        // February, shorter than any later month, is in the past from March on; the wheels go back to today.
        WheelPicker month = (WheelPicker) add.findViewById(R.id.month_time_picker);
        // Wheel items are indexed like Calendar months, 0 for January, so February is item 1. From
        // March on, picking February is in the past, and the wheel snaps back to the current
        // month's item.
        if (now.get(Calendar.MONTH) > Calendar.FEBRUARY) {
            month.setSelectedItemPosition(Calendar.FEBRUARY);
            add.onItemSelected(month, "02月", Calendar.FEBRUARY);
            assertEquals(now.get(Calendar.MONTH), month.getCurrentItemPosition());
        }
        WheelPicker day = (WheelPicker) add.findViewById(R.id.day_time_picker);
        // Item 29 is the 30th day.
        day.setSelectedItemPosition(29);
        add.onItemSelected(day, "30日", 29);
        // The time is only checked when today is before the 30th. It then shows the current year
        // and month with day 30; for example, month index 4 is printed as 05, and hour and minute
        // are the wheels' item positions.
        if (now.get(Calendar.DAY_OF_MONTH) < 30) {
            WheelPicker hour = (WheelPicker) add.findViewById(R.id.hour_time_picker);
            WheelPicker minute = (WheelPicker) add.findViewById(R.id.minute_time_picker);
            assertEquals(String.format("%d/%02d/30 %02d:%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                    hour.getCurrentItemPosition(), minute.getCurrentItemPosition()), text(add, R.id.forecast_car_time));
        }
    }

    @Test
    public void aPastTimeIsNotSentForAnOverdueCar() throws Exception {
        // 沪C24680 was promised for yesterday 15:00; an hour earlier today is past that but is not a future time.
        RecyclerView rv = handOverList(2);
        tapRow(rv, 0, R.id.bt_pending_add_sum);
        AddNapeActivity none = follow(home, AddNapeActivity.class);
        await("the add prompt", () -> none.findViewById(R.id.rl_add_nape).getVisibility() == View.VISIBLE);
        tap(none, R.id.add_new_nape);
        NewAddNapeActivity add = follow(none, NewAddNapeActivity.class);
        firstPhoto(add);

        CustomToast.getInstance().hide();
        WheelPicker hour = (WheelPicker) add.findViewById(R.id.hour_time_picker);
        WheelPicker minute = (WheelPicker) add.findViewById(R.id.minute_time_picker);
        // Steps the hour wheel back if it can, and otherwise the minute wheel; Math.max keeps a
        // wheel already at item 0 where it is.
        WheelPicker wheel = hour.getCurrentItemPosition() > 0 ? hour : minute;
        wheel.setSelectedItemPosition(Math.max(wheel.getCurrentItemPosition() - 1, 0));
        add.onItemSelected(wheel, null, wheel.getCurrentItemPosition());
        tap(add, R.id.tv_new_nape_sure);
        // The time stays later than yesterday's promise, but the form still rejects it as the
        // current time.
        assertEquals("预交时间不能为当前时间", toast());
        quiet();
        // After quiet(), visit 6 still has no extra project, so nothing was sent to the server.
        assertTrue(server.db().where("extraProjects", "preCheckId", 6).isEmpty());
    }

    @Test
    public void lookUpPastVisitsAndCallAnOwner() {
        // sa is set here so the history page can be opened from the home's toolbar.
        sa = saHome();
        sa.getView().findViewById(R.id.tv_toolbar_right).performClick();
        HistoryServiceActivity history = follow(home, HistoryServiceActivity.class);
        RecyclerView rv = (RecyclerView) history.findViewById(R.id.rv_history_service);
        await("the visits", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 6);
        // Six visits are listed; 沪C24680 appears twice, once for its open visit and once for an
        // older one.
        assertEquals(Arrays.asList("沪D13579", "沪E97531", "沪C24680", "沪A12345", "沪B67890", "沪C24680"),
                column(rv, R.id.tv_plate_number_history));
        // 沪D13579 is in work: four stages reached, not finished or handed back.
        assertEquals(View.VISIBLE, view(rv, 0, R.id.tv_work).getVisibility());
        assertEquals(View.INVISIBLE, view(rv, 0, R.id.tv_complete).getVisibility());
        assertEquals(View.INVISIBLE, view(rv, 0, R.id.tv_delivery).getVisibility());
        // Row 3, 沪A12345, shows the delivery stage as reached.
        assertEquals(View.VISIBLE, view(rv, 3, R.id.tv_delivery).getVisibility());

        // The search narrows the list to the two visits of 沪C24680.
        type(history, R.id.et_history_service_search, "c246");
        assertEquals(Arrays.asList("沪C24680", "沪C24680"), column(rv, R.id.tv_plate_number_history));
        tapRow(rv, 0, R.id.tv_phone_history);
        assertEquals("是否拨打电话", dialogTitle());
        // Only after the confirmation is a CALL intent started, with the owner's number as a tel
        // URI.
        tapDialog(R.id.confirm_white_dialog);
        Intent call = nextStarted(history);
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:13698765432", call.getDataString());

        tapRow(rv, 0, R.id.tv_history_pre);
        // The pre-check button of row 0 carries visit 6's id.
        assertEquals("6", nextStarted(history).getStringExtra("preCheckId"));
        tapRow(rv, 1, R.id.tv_history_added);
        Intent added = nextStarted(history);
        assertEquals(AddNapeActivity.class.getName(), added.getComponent().getClassName());
        assertEquals("10", added.getStringExtra("preCheckId"));
        // The extra-items page opened from history gets the visit id and an empty type.
        assertEquals("", added.getStringExtra("type"));

        // A search after one that matched nothing finds its rows again.
        type(history, R.id.et_history_service_search, "z999");
        // A search that matches nothing empties the list; the next search must still find rows
        // among all the visits.
        assertEquals(0, rv.getAdapter().getItemCount());
        type(history, R.id.et_history_service_search, "a123");
        assertEquals(Arrays.asList("沪A12345"), column(rv, R.id.tv_plate_number_history));
    }
}
