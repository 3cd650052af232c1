/*
 * Logs in as different users, opens the home screen's events tab, and checks the pending, created
 * and all-events lists, their tab counts, the filters and the details screen. Each check passes a
 * list's view id and its expected row count to rows. It then reads the shown texts, or taps a row
 * and inspects the intent that was started. The filter test opens each picker from home and hands
 * its result back through returnHome before checking the lists again.
 */
package com.caltaren.smp.event;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.common.eventtype.EventTypeActivity;
import com.caltaren.smp.common.storeselect.StoreSelectActivity;
import com.caltaren.smp.common.timeselect.SelectTimeActivity;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.event.eventdetails.EventDetailsActivity;
import com.caltaren.smp.event.eventdetails.execution.EventPhotoActivity;
import com.caltaren.smp.event.eventlist.EvenementFragment;
import com.caltaren.smp.video.store.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The event lists from the launcher on, against the server stand-in's seed: in store 1 蒋店员
 * (dianyuan) handles event 1 (员工形象, 指派, created by 吴主管) and event 5 (营业时间, 验收不通过, created by 周店长
 * dianzhang); 吴主管 (zhuguan) has asked 周店长 to accept event 2 (门店5S); event 3 (硬件设施) was accepted ten days ago.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EventListsTest extends EventTestSupport {

    /** The events waiting for me, with the three tab counts; a row opens the event. */
    @Test
    public void pendingTabListsTheEventsWaitingForMe() {
        // dianyuan has two events waiting, 1 and 5, and the all tab counts three.
        HomeActivity home = login("dianyuan");
        EvenementFragment events = eventsTab(home);
        View tab = events.getView();
        RecyclerView pending = rows(tab, R.id.rv_pending_events_container, 2);
        // The test awaits the all-events label before reading the other two labels directly.
        await("the counts", () -> ((TextView) tab.findViewById(R.id.rb_all_events)).getText().equals("全部事件(3)"));
        assertEquals("待处理(2)", ((TextView) tab.findViewById(R.id.rb_pending)).getText().toString());
        assertEquals("我创建的(0)", ((TextView) tab.findViewById(R.id.rb_created)).getText().toString());
        List<String> shown = texts(pending);
        assertTrue(shown.toString(), shown.containsAll(List.of("员工形象", "指派", "营业时间", "验收不通过")));

        // Tapping the 营业时间 row opens EventDetailsActivity with both actionId and fileId set to "5"
        // for event 5.
        row(pending, "营业时间").performClick();
        Intent details = nextStarted(home);
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5", details.getExtras().getString("actionId"));
        assertEquals("5", details.getExtras().getString("fileId"));
    }

    /** The events I created and all events I can see, on their own tabs. */
    @Test
    public void createdAndAllTabsListTheirEvents() {
        HomeActivity home = login("dianzhang");
        EvenementFragment events = eventsTab(home);
        View tab = events.getView();
        // The created tab is tapped through home. For dianzhang the created list shows two events,
        // 门店5S and 营业时间, and the all list shows three.
        tap(home, R.id.rb_created);
        RecyclerView created = rows(tab, R.id.rv_created_events_container, 2);
        assertTrue(texts(created).containsAll(List.of("门店5S", "申请验收", "营业时间", "验收不通过")));
        RecyclerView all = rows(tab, R.id.rv_all_events_container, 3);
        assertTrue(texts(all).containsAll(List.of("员工形象", "指派")));
        assertEquals("我创建的(2)", ((TextView) tab.findViewById(R.id.rb_created)).getText().toString());
        assertEquals("待处理(0)", ((TextView) tab.findViewById(R.id.rb_pending)).getText().toString());

        // The created row for 门店5S opens event 2.
        row(created, "门店5S").performClick();
        assertEquals("2", nextStarted(home).getExtras().getString("actionId"));
    }

    /** Store, time and type filters; all three lists reload under them. */
    @Test
    public void filtersReloadTheListsByStoreTimeAndType() {
        // For sgm the all list starts at four rows. One store leaves three, 最近30天 shows four
        // again, and the type 硬件设施 leaves one.
        HomeActivity home = login("sgm");
        EvenementFragment events = eventsTab(home);
        View tab = events.getView();
        rows(tab, R.id.rv_all_events_container, 4);

        tap(home, R.id.tv_eventlist_storename);
        StoreSelectActivity stores = open(home, StoreSelectActivity.class);
        tapText(stores, "上海浦东店");
        tap(stores, R.id.tv_store_select_confirm);
        // returnHome hands the picker's result to home, whose label then shows the chosen store.
        returnHome(stores);
        assertEquals("上海浦东店", ((TextView) tab.findViewById(R.id.tv_eventlist_storename)).getText().toString());
        rows(tab, R.id.rv_all_events_container, 3);

        tap(home, R.id.tv_eventlist_time);
        SelectTimeActivity time = open(home, SelectTimeActivity.class);
        tap(time, R.id.thirty_im);
        tap(time, R.id.event_time_submit);
        returnHome(time);
        assertEquals("最近30天", ((TextView) tab.findViewById(R.id.tv_eventlist_time)).getText().toString());
        rows(tab, R.id.rv_all_events_container, 4);

        tap(home, R.id.tv_eventlist_type);
        EventTypeActivity type = open(home, EventTypeActivity.class);
        // rl_event_type_four gives 硬件设施, the type of event 3. The one row left shows 验收通过, and the
        // pending list is empty under this filter.
        tap(type, R.id.rl_event_type_four);
        tap(type, R.id.tv_event_type_confirm);
        returnHome(type);
        assertEquals("硬件设施", ((TextView) tab.findViewById(R.id.tv_eventlist_type)).getText().toString());
        RecyclerView all = rows(tab, R.id.rv_all_events_container, 1);
        assertTrue(texts(all).contains("验收通过"));
        await("the counts", () -> ((TextView) tab.findViewById(R.id.rb_all_events)).getText().equals("全部事件(1)"));
        rows(tab, R.id.rv_pending_events_container, 0);
    }

    /** An event's picture, store, camera and process log; the log's picture and the clip open. */
    @Test
    public void openAnEventWithItsProcessLog() {
        HomeActivity home = login("dianyuan");
        RecyclerView pending = rows(eventsTab(home).getView(), R.id.rv_pending_events_container, 2);
        row(pending, "营业时间").performClick();
        // Details of event 5 hold a four-entry log. Its texts include the store/camera path, the
        // people, the remarks and each step taken.
        EventDetailsActivity details = open(home, EventDetailsActivity.class);
        RecyclerView log = rows(details, R.id.rv_event_details_container, 4);
        List<String> shown = texts(details);
        assertTrue(shown.toString(), shown.containsAll(List.of("上海浦东店/上海浦东店-展厅", "周店长", "创建",
                "蒋店员", "备注:开店时间晚于9点", "已提醒按时开店", "验收不通过", "请提供开店时的照片", "申请验收", "转指派")));

        // The log entry at position 2 carries a picture. Tapping it opens EventPhotoActivity with
        // a file path ending under action/pic.
        log.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_event_details_image).performClick();
        EventPhotoActivity photo = open(details, EventPhotoActivity.class);
        assertTrue(photo.getIntent().getStringExtra("file").endsWith("/smartcat-app/action/pic/android/14/open_on_time.jpg"));

        // The player mark starts CameraActivity with source "file" and the event's BFile, whose
        // fileId is 5.
        tap(details, R.id.iv_event_details_player);
        Intent clip = nextStarted(details);
        assertEquals(CameraActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals("file", clip.getStringExtra("source"));
        assertEquals(5, ((BFile) clip.getSerializableExtra("file")).getFileId());
    }
}
