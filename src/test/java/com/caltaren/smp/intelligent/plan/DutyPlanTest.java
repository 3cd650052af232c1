/*
 * Drives the off-post (脱岗) plan screens end to end under Robolectric, logging in through `launch`
 * as different seed users and working each screen with the `PlanTestBase` helpers. Each test
 * awaits the server-backed state it needs before acting, then follows every started activity with
 * `follow`. The three tests cover list and delete, creating a plan from the empty panel, and the
 * picture grid opened from a warning.
 */
package com.caltaren.smp.intelligent.plan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.about.MessageActivity;
import com.caltaren.smp.intelligent.duty.dutycreate.DutyCreateActivity;
import com.caltaren.smp.intelligent.duty.dutydetails.DutyDetailsActivity;
import com.caltaren.smp.intelligent.duty.dutylist.DutyListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 脱岗查询: the seed plan of store 1 (上海浦东店, 09:00-18:00, the 前台 camera) was made by the store
 * manager dianzhang; the supervisor zhuguan receives its 2 pictures and warnings.
 */
@RunWith(RobolectricTestRunner.class)
public class DutyPlanTest extends PlanTestBase {

    /**
     * Each call opens a new list activity, so a plan created meanwhile shows on the returned
     * screen.
     */
    private DutyListActivity openList(HomeActivity home) {
        openTile(home, "脱岗查询");
        return follow(home, DutyListActivity.class);
    }

    /** The plan is listed with store, time, receiver, camera and creator, and deleted after the warning. */
    @Test
    public void listAndDelete() {
        DutyListActivity list = openList(launch("dianzhang"));
        RecyclerView rv = view(list, R.id.rv_dutylist_container);
        // `rows` reports 0 while the list is hidden or has no adapter, so this waits for the
        // server reply.
        await("the plan", () -> rows(rv) == 1);
        assertTrue(rowTexts(rv, 0).toString(), rowTexts(rv, 0).containsAll(Arrays.asList("上海浦东店", "09:00-18:00",
                "主管-吴主管", "上海浦东店-前台", "店长-周店长")));
        swipeDelete(rv, 0);
        // Two dialogs come in order, confirmation first and success second, and `answerDialog`
        // always reads the latest one shown.
        answerDialog("删除后所有人将看不到该计划?", "确认");
        answerDialog("删除成功！", "确定");
        await("the empty panel", () -> view(list, R.id.duty_add_layout).getVisibility() == View.VISIBLE);
    }

    /** An off-post plan for a store is created from the empty panel; no receiver before a store. */
    @Test
    public void createPlan() {
        HomeActivity home = launch("gzdianzhang");
        DutyListActivity list = openList(home);
        await("the empty panel", () -> view(list, R.id.duty_add_layout).getVisibility() == View.VISIBLE);
        tap(list, R.id.duty_addplan);
        DutyCreateActivity create = follow(list, DutyCreateActivity.class);
        // Tapping the receiver row before a store is chosen must only raise this toast, since
        // `awaitToast` fails on any other toast it sees.
        tap(create, R.id.rl_police_send);
        awaitToast("请先选择门店！");
        pickStores(create, "广州天河店");
        pickAllCameras(create);
        // `pickWindow` always sets minute 30 on the end time, so 9 and 17 give 09:00-17:30, the
        // text checked in the list row below.
        pickWindow(create, 9, 17);
        pickPerson(create, "店员", "韩店员");
        tap(create, R.id.duty_yes);
        answerDialog("脱岗计划创建成功，接收人：韩店员", "确定");
        assertTrue(create.isFinishing());

        DutyListActivity again = openList(home);
        RecyclerView rv = view(again, R.id.rv_dutylist_container);
        await("the new plan", () -> rows(rv) == 1);
        assertTrue(rowTexts(rv, 0).toString(), rowTexts(rv, 0).containsAll(Arrays.asList("广州天河店", "09:00-17:30",
                "店员-韩店员", "店长-沈店长")));
    }

    /** From the receiver's off-post warning: the plan's pictures; switched off; one picture deleted. */
    @Test
    public void picturesSwitchAndDelete() {
        HomeActivity home = launch("zhuguan");
        openTile(home, "消息中心");
        MessageActivity messages = follow(home, MessageActivity.class);
        RecyclerView warnings = view(messages, R.id.message_rv);
        await("the warnings", () -> rows(warnings) > 0);
        // `clickText` climbs from the matching text to its nearest parent with a click listener,
        // here the warning's row.
        clickText(warnings, "上海浦东店 前台 无人值守");
        DutyDetailsActivity details = follow(messages, DutyDetailsActivity.class);
        RecyclerView grid = view(details, R.id.rv_duty_details_container);
        // `photos` counts only cells holding `fl_delete`, so time headers in the grid are not
        // counted.
        await("the pictures", () -> photos(grid).size() == 2);
        assertEquals("上海浦东店-前台", text(details, R.id.duty_patrol_area));
        ToggleButton onOff = view(details, R.id.duty_on_off);
        assertTrue(onOff.isChecked());
        onOff.performClick();
        awaitToast("停止运营");

        // A long click selects the picture for deletion, and `tv_confirm` deletes it.
        photos(grid).get(1).performLongClick();
        tap(details, R.id.tv_confirm);
        awaitToast("成功删除1张图片");
        // The reloaded grid must keep the switch off, as set above.
        await("one picture left, switched off", () -> photos(grid).size() == 1 && !onOff.isChecked());
    }
}
