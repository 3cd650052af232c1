/*
 * Drives the timed-inspection (定时巡店) plan screens under Robolectric through the `PlanTestBase`
 * helpers, always logged in as the seed area manager. The tests reach details from a warning and
 * from the list, and delete a plan by swipe. They create a plan through the store, camera and time
 * pickers, each picker's result handed back with `returnResult`. They also check that a failed
 * reload keeps the list, switch a plan off and delete its photos, and check the three-times-a-day
 * limit both in the picker and on the server through `failureOf`.
 */
package com.caltaren.smp.intelligent.plan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.about.MessageActivity;
import com.caltaren.smp.about.fragment.preview.PhotoViewActivity;
import com.caltaren.smp.data.interactors.inspection.usecase.InspectionCreateCase;
import com.caltaren.smp.intelligent.inspection.inspectioncreate.InspectionCreateActivity;
import com.caltaren.smp.intelligent.inspection.inspectioncreate.InspectionTimeActivity;
import com.caltaren.smp.intelligent.inspection.inspectiondetails.InspectionDetailsActivity;
import com.caltaren.smp.intelligent.inspection.inspectionlist.InspectionListActivity;
import com.caltaren.smpserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 定时巡店: the area manager daqu owns the seed plan 华东门店早巡 over stores 1 and 2, at 10:00. */
@RunWith(RobolectricTestRunner.class)
public class InspectionPlanTest extends PlanTestBase {

    /**
     * Each call opens a new list activity, so it shows whatever the server holds at that moment.
     */
    private InspectionListActivity openList(HomeActivity home) {
        openTile(home, "定时巡店");
        return follow(home, InspectionListActivity.class);
    }

    /** The plan is listed and opens from its warning; swiped away, it is gone and its warning says so. */
    @Test
    public void listDeleteAndWarning() {
        HomeActivity home = launch("daqu");
        openTile(home, "消息中心");
        MessageActivity messages = follow(home, MessageActivity.class);
        RecyclerView warnings = view(messages, R.id.message_rv);
        await("the warnings", () -> rows(warnings) > 0);
        // Opening the plan's warning must lead straight to its details screen.
        clickText(warnings, "华东门店早巡 已完成抓拍");
        InspectionDetailsActivity details = follow(messages, InspectionDetailsActivity.class);
        assertEquals("华东门店早巡", text(details, R.id.inspection_plan_name));

        InspectionListActivity list = openList(home);
        RecyclerView rv = view(list, R.id.rv_inspectionlist_container);
        await("the plans", () -> rows(rv) == 1);
        // The exact text views of the row, in order; the store list's parentheses fall in separate
        // views, and the last text is the row's hidden delete button.
        assertEquals(Arrays.asList("华东门店早巡", "巡店个数:", "2家（上海浦东店,杭州西湖店", ")", "巡店时间:", "10:00",
                "创建人:", "大区经理-李大区", "运营状态:", "正在运营", "删除"), rowTexts(rv, 0));
        swipeDelete(rv, 0);
        answerDialog("删除成功！", "确定");
        await("the empty panel", () -> view(list, R.id.inspection_add_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(rv));

        // The messages screen opened earlier is still alive, and its warning of the now deleted
        // plan must answer with a toast.
        clickText(warnings, "华东门店早巡 已完成抓拍");
        awaitToast("该计划已删除！");
    }

    /**
     * A plan over one store, all its cameras and two times is created and listed as running; cameras
     * before a store, or no name, are refused.
     */
    @Test
    public void createPlan() {
        HomeActivity home = launch("daqu");
        InspectionListActivity list = openList(home);
        RecyclerView rv = view(list, R.id.rv_inspectionlist_container);
        await("the plans", () -> rows(rv) == 1);
        list.findViewById(R.id.iv_toolbar_right).performClick();
        InspectionCreateActivity create = follow(list, InspectionCreateActivity.class);
        // The camera row refuses to open before a store is chosen.
        tap(create, R.id.rl_pt_select);
        awaitToast("请先选择门店！");
        pickStores(create, "宁波鄞州店");
        pickAllCameras(create);
        // Selecting all cameras of the one store gives its three cameras, joined with commas.
        assertEquals("宁波鄞州店-展厅,宁波鄞州店-前台,宁波鄞州店-维修车间", text(create, R.id.tv_inspection_areas));
        tap(create, R.id.rl_visiting_shop_time);
        InspectionTimeActivity times = follow(create, InspectionTimeActivity.class);
        // Each tap on the toolbar button opens the time wheels for one more time, which
        // `wheelTime` then sets.
        tap(times, R.id.tv_toolbar_right);
        wheelTime(9, 0);
        tap(times, R.id.tv_toolbar_right);
        wheelTime(15, 30);
        tap(times, R.id.inspection_create_time_yes);
        returnResult(create, times);
        // The two chosen times are joined with a comma in the order they were added.
        assertEquals("09:00,15:30", text(create, R.id.tv_inspection_time));
        tap(create, R.id.inspection_yes);
        // Without a name the plan is refused with a toast, even with store, cameras and times set.
        awaitToast("数据填写不完整！");
        type(create, R.id.et_inspection_create, "宁波午巡");
        tap(create, R.id.inspection_yes);
        answerDialog("添加计划成功！", "确定");
        assertTrue(create.isFinishing());

        list = openList(home);
        RecyclerView again = view(list, R.id.rv_inspectionlist_container);
        // The list now holds the seed plan and the new one, and the new plan is at position 0.
        await("the new plan", () -> rows(again) == 2);
        List<String> row = rowTexts(again, 0);
        assertEquals("宁波午巡", row.get(0));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("1家（宁波鄞州店", "09:00,15:30", "大区经理-李大区", "正在运营")));
    }

    /** Back on the list while the server fails the reload: the plan stays listed and still opens. */
    @Test
    public void failedReloadKeepsThePlans() {
        HomeActivity home = launch("daqu");
        openTile(home, "定时巡店");
        // The list is built by hand from the intent the hub started, so the test holds an
        // `ActivityController` and can drive its lifecycle.
        ActivityController<InspectionListActivity> list = Robolectric.buildActivity(InspectionListActivity.class,
                nextStarted(home)).setup();
        RecyclerView rv = view(list.get(), R.id.rv_inspectionlist_container);
        await("the plans", () -> rows(rv) == 1);
        // From here every list request fails with this message, which the app is expected to show
        // as a toast.
        server.route("overlookplans/overlookPlansList", c -> {
            throw new StubServer.Fail("服务器繁忙");
        });
        // Leaving and returning to the screen makes the list reload, and that reload fails.
        list.pause().stop().restart().start().resume();
        awaitToast("服务器繁忙");
        // The failed reload must leave the row from before in place.
        assertEquals(1, rows(rv));
        // `tapRow` sends touch events to the list rather than a click, because these rows are
        // swipe-to-delete.
        tapRow(rv, 0);
        InspectionDetailsActivity details = follow(list.get(), InspectionDetailsActivity.class);
        assertEquals("华东门店早巡", text(details, R.id.inspection_plan_name));
    }

    /** The plan's photos by time open in the viewer; it is switched off; one photo, then all, are deleted. */
    @Test
    public void photosSwitchAndDelete() {
        HomeActivity home = launch("daqu");
        InspectionListActivity list = openList(home);
        RecyclerView rv = view(list, R.id.rv_inspectionlist_container);
        await("the plans", () -> rows(rv) == 1);
        tapRow(rv, 0);
        InspectionDetailsActivity details = follow(list, InspectionDetailsActivity.class);
        RecyclerView grid = view(details, R.id.rv_inspection_details_container);
        await("the photos", () -> photos(grid).size() == 4);
        assertEquals("2家（上海浦东店,杭州西湖店）", text(details, R.id.inspection_patrol_count));
        assertEquals("正在运营", text(details, R.id.inspection_status));

        photos(grid).get(0).performClick();
        PhotoViewActivity viewer = follow(details, PhotoViewActivity.class);
        // The viewer receives all 4 photos of the plan in its "dataBean" extra, not just the one
        // tapped.
        assertEquals(4, ((List<?>) viewer.getIntent().getSerializableExtra("dataBean")).size());

        ToggleButton onOff = view(details, R.id.inspection_on_off);
        onOff.performClick();
        awaitToast("停止运营");
        assertEquals("停止运营", text(details, R.id.inspection_status));

        photos(grid).get(0).performLongClick();
        tap(details, R.id.tv_confirm);
        awaitToast("成功删除1张图片");
        await("3 photos left", () -> photos(grid).size() == 3);

        photos(grid).get(0).performLongClick();
        tap(details, R.id.tv_toolbar_right);
        // After select-all the toolbar button turns into deselect-all.
        assertEquals("取消全选", text(details, R.id.tv_toolbar_right));
        tap(details, R.id.tv_confirm);
        awaitToast("成功删除所有图片");
        await("no photo left", () -> photos(grid).isEmpty());

        InspectionListActivity again = openList(home);
        RecyclerView rows = view(again, R.id.rv_inspectionlist_container);
        await("the plan", () -> rows(rows) == 1);
        // The list reflects the switch made on the details screen.
        assertTrue(rowTexts(rows, 0).contains("停止运营"));
    }

    /** The time picker keeps at most three times a day, each six minutes from the others; so does the server. */
    @Test
    public void atMostThreeTimesADay() {
        HomeActivity home = launch("daqu");
        InspectionListActivity list = openList(home);
        await("the plans", () -> rows(view(list, R.id.rv_inspectionlist_container)) == 1);
        list.findViewById(R.id.iv_toolbar_right).performClick();
        InspectionCreateActivity create = follow(list, InspectionCreateActivity.class);
        tap(create, R.id.rl_visiting_shop_time);
        InspectionTimeActivity times = follow(create, InspectionTimeActivity.class);
        RecyclerView chosen = view(times, R.id.rv_inspection_time_container);
        tap(times, R.id.tv_toolbar_right);
        wheelTime(9, 0);
        tap(times, R.id.tv_toolbar_right);
        // 9:05 is refused as too close to 9:00; the wheels stay open, since the next `wheelTime`
        // needs a showing popup.
        wheelTime(9, 5);
        awaitToast("所选时间和第1条间隔少于五分钟！");
        // 9:06 is accepted, and 18:00 then makes three times.
        wheelTime(9, 6);
        tap(times, R.id.tv_toolbar_right);
        wheelTime(18, 0);
        assertEquals(3, rows(chosen));
        tap(times, R.id.tv_toolbar_right);
        awaitToast("只能添加三个时段！");
        // Removing the second time (9:06) frees a slot for another time.
        swipeDelete(chosen, 1);
        assertEquals(2, rows(chosen));
        tap(times, R.id.tv_toolbar_right);
        wheelTime(12, 0);
        tap(times, R.id.inspection_create_time_yes);
        returnResult(create, times);
        // Times keep their order of entry, not clock order: 12:00 added last comes after 18:00.
        assertEquals("09:00,18:00,12:00", text(create, R.id.tv_inspection_time));

        // The server applies the same limit: the use case runs straight against it, four times
        // return this failure message and three return no failure.
        assertEquals("每天可设置1到3个巡店时间", failureOf(new InspectionCreateCase("四次巡店", "3", "3-31-1",
                "08:00,10:00,12:00,14:00", "3")));
        assertEquals(null, failureOf(new InspectionCreateCase("三次巡店", "3", "3-31-1", "08:00,10:00,12:00", "3")));
    }
}

