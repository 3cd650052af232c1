/*
 * Drives each shared picker screen under Robolectric and checks the result code and extras it
 * hands back when it closes. The picker helper starts a screen with string extras given as
 * name/value pairs and lets it settle. The tests then tap views or texts, press the confirm
 * control, and read the result through code or extras, both of which first require the screen to
 * be finishing. Where a picker opens a second screen, as the time range does with its calendar,
 * open and returnTo carry the second screen's result back before the first screen confirms. Store
 * picks are read back through StoreSelectActivity.getStores instead of from the result extras.
 */
package com.caltaren.smp.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.common.artificer.ArtificerSelectActivity;
import com.caltaren.smp.common.deviceselect.DeviceSelectActivity;
import com.caltaren.smp.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smp.common.eventtype.EventTypeActivity;
import com.caltaren.smp.common.projecttype.ProjectTypeSelectActivity;
import com.caltaren.smp.common.saselect.SASelectActivity;
import com.caltaren.smp.common.stationselect.StationSelectActivity;
import com.caltaren.smp.common.storeselect.StoreSelectActivity;
import com.caltaren.smp.common.timeselect.EventTimeActivity;
import com.caltaren.smp.common.timeselect.SelectTimeActivity;
import com.caltaren.smp.data.model.about.peoplelist.BLevelList;
import com.caltaren.smp.data.model.video.BDevice;
import com.caltaren.smp.data.model.workshop.BGroup;
import com.caltaren.smp.event.EventTestSupport;
import com.caltaren.smp.event.customcalendar.CustomCalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each shared picker returns the result code and extras its callers read, or 0 for nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PickerResultsTest extends EventTestSupport {

    /**
     * Extras are read in pairs, name then value. The condition i + 1 < extras.length drops a
     * trailing name that has no value, so picker(type, "maxChoice", "1") puts one extra and
     * picker(type) puts none. Only string extras can be passed this way.
     */
    private static <T extends Activity> T picker(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T screen = start(type, intent);
        settle();
        return screen;
    }

    /**
     * Fails with the screen's class name plus "closed" when the screen is not finishing, so a
     * confirm that left the picker open is reported as that and not as a wrong code. A finishing
     * screen that set no result reads as 0, which is RESULT_CANCELED.
     */
    private static int code(Activity a) {
        assertTrue(a.getClass().getSimpleName() + " closed", a.isFinishing());
        return shadowOf(a).getResultCode();
    }

    /**
     * The code is checked before the result intent is touched, so a wrong or missing result is
     * reported as a code mismatch before any extras are read.
     */
    private static Bundle extras(Activity a, int expectedCode) {
        assertEquals(expectedCode, code(a));
        return shadowOf(a).getResultIntent().getExtras();
    }

    /** Deadline (7), event types (8), and the time range (5) with its calendar (11); nothing chosen gives 0. */
    @Test
    public void timeAndTypePickers() {
        // With nothing chosen, submit still closes the screen and the code is 0.
        EventTimeActivity none = picker(EventTimeActivity.class);
        tap(none, R.id.time_submit);
        assertEquals(0, code(none));
        // Each case starts a fresh screen, because a confirmed picker has finished.
        EventTimeActivity limit = picker(EventTimeActivity.class);
        // Tapping pressing_im picks the one-day deadline, which comes back as time "1" and the
        // label "1天" with code 7.
        tap(limit, R.id.pressing_im);
        tap(limit, R.id.time_submit);
        Bundle b = extras(limit, 7);
        assertEquals("1", b.getString("time"));
        assertEquals("1天", b.getString("timeString"));

        EventTypeActivity noType = picker(EventTypeActivity.class);
        tap(noType, R.id.tv_event_type_confirm);
        assertEquals(0, code(noType));
        // Taps six, two and three, then three again, so the second tap takes three back. The ids
        // come back as "2,6", not in tap order, and the names follow the ids in the same order.
        EventTypeActivity types = picker(EventTypeActivity.class);
        tap(types, R.id.rl_event_type_six);
        tap(types, R.id.rl_event_type_two);
        tap(types, R.id.rl_event_type_three);
        tap(types, R.id.rl_event_type_three);
        tap(types, R.id.tv_event_type_confirm);
        b = extras(types, 8);
        assertEquals("2,6", b.getString("sortIds"));
        assertEquals("门店服务,广宣物料", b.getString("sortNames"));

        // The custom entry opens the calendar in range mode, shown by isSingle being false.
        SelectTimeActivity range = picker(SelectTimeActivity.class);
        tap(range, R.id.custom_im);
        CustomCalendarActivity calendar = open(range, CustomCalendarActivity.class);
        assertFalse(calendar.getIntent().getBooleanExtra("isSingle", true));
        // Picks from day 1 to today. The expected values are built from the current date, so the
        // start is this month's first day at 00:00:00 and the end is today at 23:59:59 in whatever
        // month the test runs.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        tapText(calendar.findViewById(R.id.rv_calendar_days), "1");
        tapText(calendar.findViewById(R.id.rv_calendar_days), today);
        tap(calendar, R.id.tv_calendar_confirm);
        String month = new SimpleDateFormat("yyyy-MM-").format(new Date());
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        b = extras(calendar, 11);
        assertEquals(month + "01 00:00:00", b.getString("startTime"));
        assertEquals(day + " 23:59:59", b.getString("endTime"));
        // Once returnTo hands the calendar's result back, the custom label shows both ends joined
        // by 至 inside 自定义(...).
        returnTo(range, calendar);
        assertEquals("自定义(" + month + "01 00:00:00至" + day + " 23:59:59)",
                ((TextView) range.findViewById(R.id.custom_im)).getText().toString());
        // Submitting passes the range on with code 5 and the plain label 自定义, not the long label
        // shown on screen.
        tap(range, R.id.event_time_submit);
        b = extras(range, 5);
        assertEquals(month + "01 00:00:00", b.getString("startTime"));
        assertEquals("自定义", b.getString("timeString"));

        // The calendar is confirmed with no day tapped. After returning, the range screen has no
        // range, so its submit closes with code 0.
        SelectTimeActivity cancelled = picker(SelectTimeActivity.class);
        tap(cancelled, R.id.custom_im);
        CustomCalendarActivity nothing = open(cancelled, CustomCalendarActivity.class);
        tap(nothing, R.id.tv_calendar_confirm);
        returnTo(cancelled, nothing);
        tap(cancelled, R.id.event_time_submit);
        assertEquals(0, code(cancelled));
    }

    /** Stores (1, the choice through getStores, at most maxChoice of them) and people (4; nobody gives 0). */
    @Test
    public void storeAndPeoplePickers() {
        // The store and people lists depend on the logged-in user. For daqu, select-all yields
        // three stores.
        login("daqu");
        // With maxChoice 1, tapping a second store leaves only that one, 杭州西湖店. The mFlags extra
        // is given its own name as its value.
        StoreSelectActivity one = picker(StoreSelectActivity.class, "maxChoice", "1", "mFlags", "mFlags");
        tapText(one, "上海浦东店");
        tapText(one, "杭州西湖店");
        tap(one, R.id.tv_store_select_confirm);
        // isAll is false for a partial pick. The chosen stores come from the static getStores,
        // which holds the latest confirmed pick.
        assertFalse(extras(one, 1).getBoolean("isAll"));
        assertEquals(1, StoreSelectActivity.getStores().size());
        assertEquals("杭州西湖店", StoreSelectActivity.getStores().get(0).getsName());

        StoreSelectActivity all = picker(StoreSelectActivity.class, "maxChoice", "0", "mFlags", "mFlags");
        // The test waits for the list to load before 全选, so select-all covers every store. isAll
        // is then true and three stores come back.
        await("the stores", () -> find(all.getWindow().getDecorView(), "宁波鄞州店") != null);
        tapText(all, "全选");
        tap(all, R.id.tv_store_select_confirm);
        assertTrue(extras(all, 1).getBoolean("isAll"));
        assertEquals(3, StoreSelectActivity.getStores().size());

        // The first tap comes before a site is chosen from the popup. After the two taps that
        // follow it, exactly one store is chosen and isAll stays false.
        StoreSelectActivity filtered = picker(StoreSelectActivity.class, "maxChoice", "0", "mFlags", "mFlags");
        tapText(filtered, "上海浦东店");
        tap(filtered, R.id.ll_store_select_site);
        tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "华东区");
        tapText(filtered, "上海浦东店");
        tapText(filtered, "杭州西湖店");
        tap(filtered, R.id.tv_store_select_confirm);
        assertFalse(extras(filtered, 1).getBoolean("isAll"));
        assertEquals(1, StoreSelectActivity.getStores().size());

        // From the event source with a store id, confirming with nobody chosen closes with
        // RESULT_CANCELED.
        EmployeeSelectActivity nobody = picker(EmployeeSelectActivity.class, "source", "event", "storeId", "1");
        tap(nobody, R.id.event_detial_bt);
        assertEquals(Activity.RESULT_CANCELED, code(nobody));

        // A role is tapped before a name under it. In the plan source a single BLevelList comes
        // back under people, and it is the last person tapped.
        EmployeeSelectActivity plan = picker(EmployeeSelectActivity.class, "source", "plan");
        tapText(plan, "店长");
        tapText(plan, "周店长");
        tapText(plan, "主管");
        tapText(plan, "吴主管");
        tap(plan, R.id.event_detial_bt);
        assertEquals("吴主管", ((BLevelList) extras(plan, 4).getSerializable("people")).getNickname());

        // After 褚 and then 卫 are typed into the search field, 卫技师 can be found under 技师, and it is
        // the person returned.
        EmployeeSelectActivity search = picker(EmployeeSelectActivity.class, "source", "plan");
        await("the people", () -> find(search.getWindow().getDecorView(), "技师") != null);
        type(search, R.id.search_et, "褚");
        type(search, R.id.search_et, "卫");
        tapText(search, "技师");
        tapText(search, "卫技师");
        tap(search, R.id.event_detial_bt);
        assertEquals("卫技师", ((BLevelList) extras(search, 4).getSerializable("people")).getNickname());

        // The live source puts a list under the same people key instead of one person, and both
        // tapped people are in it.
        EmployeeSelectActivity live = picker(EmployeeSelectActivity.class, "source", "live");
        tapText(live, "店长");
        tapText(live, "周店长");
        tapText(live, "主管");
        tapText(live, "吴主管");
        tap(live, R.id.event_detial_bt);
        @SuppressWarnings("unchecked")
        List<BLevelList> watchers = (List<BLevelList>) extras(live, 4).getSerializable("people");
        assertEquals(2, watchers.size());
    }

    /** Stores: a city picked under one site is dropped when another site is picked, so that site's stores show. */
    @Test
    public void anotherSiteDropsThePickedCity() {
        login("sgm");
        StoreSelectActivity stores = picker(StoreSelectActivity.class, "maxChoice", "0", "mFlags", "mFlags");
        await("the stores", () -> find(stores.getWindow().getDecorView(), "广州天河店") != null);
        // Picks the city 杭州市 and waits until 上海浦东店 leaves the list, so the city filter is in force
        // before the site changes.
        tap(stores, R.id.ll_store_select_city);
        tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "杭州市");
        await("the city's stores", () -> find(stores.getWindow().getDecorView(), "上海浦东店") == null);
        // Picking 华南区 must clear 杭州市, so that 广州天河店 is listed to tap and ends up as the first
        // stored pick.
        tap(stores, R.id.ll_store_select_site);
        tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "华南区");
        tapText(stores, "广州天河店");
        tap(stores, R.id.tv_store_select_confirm);
        assertEquals("广州天河店", StoreSelectActivity.getStores().get(0).getsName());
    }

    /**
     * The workshop and plan pickers: station (14), project type (15, the earlier value read back), purpose
     * (3), cameras (2, every store covered), technicians (12) and service advisor (13).
     */
    @Test
    public void workshopAndPlanPickers() {
        login("sgm");
        // stationCount 3 lists three stations, and the picked name comes back as a string with
        // code 14.
        StationSelectActivity station = picker(StationSelectActivity.class, "stationCount", "3");
        assertTrue(texts(station).containsAll(List.of("工位一", "工位二", "工位三")));
        tapText(station, "工位二");
        tap(station, R.id.tv_station_select_confirm);
        assertEquals("工位二", extras(station, 14).getString("station"));

        // The type extra carries the earlier choice. The two taps turn 保养,维修,加装轮毂 into 维修,索赔,加装轮毂:
        // 保养 is gone, 索赔 is added, and 加装轮毂 stays last.
        ProjectTypeSelectActivity project = picker(ProjectTypeSelectActivity.class, "type", "保养,维修,加装轮毂");
        tap(project, R.id.tb_project_type_one);
        tap(project, R.id.tb_project_type_five);
        tap(project, R.id.tv_project_type_confirm);
        assertEquals("维修,索赔,加装轮毂", extras(project, 15).getString("project"));

        PurposeActivity purpose = picker(PurposeActivity.class);
        tap(purpose, R.id.rb_purpose_meeting);
        tap(purpose, R.id.bt_purpose_yes);
        assertEquals("会议", extras(purpose, 3).getString("mCustom"));

        // storeId "1,4" names two stores. Confirming with a camera from only one of them is
        // refused with a toast counting one uncovered store, and the picker stays open for the
        // next taps.
        DeviceSelectActivity cameras = picker(DeviceSelectActivity.class, "storeId", "1,4");
        // The toast is cleared first, so toast() reads this refusal and not an earlier message.
        clearToast();
        tapText(cameras, "上海浦东店-展厅");
        tap(cameras, R.id.tv_device_select_confirm);
        assertEquals("有1家门店未添加点位，请添加点位后确认！", toast());
        // After 全选, the camera tapped earlier is tapped once more. The confirm then passes and
        // seven cameras come back with code 2.
        tapText(cameras, "全选");
        tapText(cameras, "上海浦东店-展厅");
        tap(cameras, R.id.tv_device_select_confirm);
        @SuppressWarnings("unchecked")
        List<BDevice> chosen = (List<BDevice>) extras(cameras, 2).getSerializable("device");
        assertEquals(7, chosen.size());

        // Two technicians come back as an ArrayList of BGroup under code 12. The advisor below
        // comes back as a single BGroup under code 13.
        ArtificerSelectActivity techs = picker(ArtificerSelectActivity.class);
        tapText(techs, "褚技师");
        tapText(techs, "卫技师");
        tap(techs, R.id.tv_artificer_select_confirm);
        @SuppressWarnings("unchecked")
        ArrayList<BGroup> picked = (ArrayList<BGroup>) extras(techs, 12).getSerializable("artificer");
        assertEquals(2, picked.size());

        SASelectActivity sa = picker(SASelectActivity.class);
        tapText(sa, "冯顾问");
        tap(sa, R.id.tv_sa_select_confirm);
        assertEquals("冯顾问", ((BGroup) extras(sa, 13).getSerializable("sa")).getNickname());
    }
}
