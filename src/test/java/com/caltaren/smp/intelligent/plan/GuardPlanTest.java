/*
 * Drives the anti-theft (防盗) plan screens under Robolectric through the `PlanTestBase` helpers. It
 * covers listing and deleting a plan and what the warnings of a deleted plan do, creating a plan
 * over a night window, and replacing a store's plan. It also covers the paged alarm-picture grid,
 * whose deletions are checked directly against the stub server's `files` table through `pictures`.
 * Each test logs in as the seed user it needs and awaits server-backed state before acting.
 */
package com.caltaren.smp.intelligent.plan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.about.MessageActivity;
import com.caltaren.smp.intelligent.guard.guardcreate.GuardCreateActivity;
import com.caltaren.smp.intelligent.guard.guarddetails.GuardDetailsActivity;
import com.caltaren.smp.intelligent.guard.guardlist.GuardListActivity;
import com.caltaren.smpserver.Db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 防盗监控: the seed plan of store 1 (上海浦东店) was made by the store manager dianzhang, 22:00-06:00,
 * with the supervisor zhuguan receiving its alarms (3 pictures).
 */
@RunWith(RobolectricTestRunner.class)
public class GuardPlanTest extends PlanTestBase {

    private GuardListActivity openList(HomeActivity home) {
        openTile(home, "防盗监控");
        return follow(home, GuardListActivity.class);
    }

    /** The plan is listed; deleted after the warning, it is gone and its alarm warnings say so. */
    @Test
    public void listAndDelete() {
        HomeActivity home = launch("dianzhang");
        GuardListActivity list = openList(home);
        RecyclerView rv = view(list, R.id.rv_guardlist_container);
        await("the plan", () -> rows(rv) == 1);
        // The row's camera text begins with an opening parenthesis, so the expected piece includes
        // it.
        assertTrue(rowTexts(rv, 0).toString(), rowTexts(rv, 0).containsAll(Arrays.asList("上海浦东店", "22:00-06:00",
                "主管-吴主管", "(上海浦东店-展厅,上海浦东店-停车场", "店长-周店长")));
        swipeDelete(rv, 0);
        answerDialog("删除后所有人将看不到该计划?", "确认");
        answerDialog("删除成功！", "确定");
        await("the empty panel", () -> view(list, R.id.guard_add_layout).getVisibility() == View.VISIBLE);

        // The warnings list still holds the alarm of the deleted plan, and opening it must raise a
        // toast instead of a details screen.
        openTile(home, "消息中心");
        MessageActivity messages = follow(home, MessageActivity.class);
        RecyclerView warnings = view(messages, R.id.message_rv);
        await("the warnings", () -> rows(warnings) > 0);
        clickText(warnings, "上海浦东店 展厅 检测到有人闯入");
        awaitToast("该计划已删除！");
    }

    /** A store without a plan gets one from the empty panel: stores, cameras, a night window, a receiver. */
    @Test
    public void createPlan() {
        HomeActivity home = launch("gzdianzhang");
        GuardListActivity list = openList(home);
        await("the empty panel", () -> view(list, R.id.guard_add_layout).getVisibility() == View.VISIBLE);
        tap(list, R.id.guard_addplan);
        GuardCreateActivity create = follow(list, GuardCreateActivity.class);
        // Confirming with nothing filled in is refused with a toast.
        tap(create, R.id.guard_yes);
        awaitToast("数据填写不完整！");
        pickStores(create, "广州天河店");
        pickAllCameras(create);
        // The window crosses midnight: 22 and 6 give 22:00 to 06:30, because `pickWindow` puts
        // minute 30 on the end.
        pickWindow(create, 22, 6);
        // The create screen joins the two ends differently from the list row, which shows
        // 22:00-06:30.
        assertEquals("22:00至06:30", text(create, R.id.tv_guardcreate_time));
        pickPerson(create, "店员", "韩店员");
        tap(create, R.id.guard_yes);
        answerDialog("防盗计划创建成功，接收人：韩店员", "确定");
        assertTrue(create.isFinishing());

        GuardListActivity again = openList(home);
        RecyclerView rv = view(again, R.id.rv_guardlist_container);
        await("the new plan", () -> rows(rv) == 1);
        assertTrue(rowTexts(rv, 0).toString(), rowTexts(rv, 0).containsAll(Arrays.asList("广州天河店", "22:00-06:30",
                "店员-韩店员", "店长-沈店长")));
    }

    /**
     * One plan per store: "+" warns that the store's plan will be replaced; the dealer (who may not delete the
     * store manager's plan himself) makes a plan for 上海浦东店, and it replaces the old one.
     */
    @Test
    public void onePlanPerStore() {
        HomeActivity home = launch("jxs");
        GuardListActivity list = openList(home);
        RecyclerView rv = view(list, R.id.rv_guardlist_container);
        await("the store manager's plan", () -> rows(rv) == 1);
        // The toolbar "+" first shows the one-plan-per-store warning, and only its 继续创建 button
        // leads on to the create screen.
        list.findViewById(R.id.iv_toolbar_right).performClick();
        answerDialog("每家门店只可创建一个防盗计划继续创建会删除之前该门店创建的计划", "继续创建");
        GuardCreateActivity create = follow(list, GuardCreateActivity.class);
        pickStores(create, "上海浦东店");
        pickAllCameras(create);
        pickWindow(create, 20, 7);
        pickPerson(create, "主管", "吴主管");
        tap(create, R.id.guard_yes);
        answerDialog("防盗计划创建成功，接收人：吴主管", "确定");

        GuardListActivity again = openList(home);
        RecyclerView rows = view(again, R.id.rv_guardlist_container);
        // Still one row after creating: the new plan replaced the store manager's, and 20 and 7
        // show as 20:00-07:30 with the dealer as creator.
        await("one plan", () -> rows(rows) == 1);
        assertTrue(rowTexts(rows, 0).toString(), rowTexts(rows, 0).containsAll(Arrays.asList("20:00-07:30", "经销商总经理-孙经销")));
    }

    /**
     * From the hub's alarm card, as the receiver: the plan's alarm pictures, a page more at the bottom;
     * switched off; one deleted, then all of them, also those of pages not loaded.
     */
    @Test
    public void picturesSwitchAndDelete() {
        // Inserts run under the db's monitor, the same lock `pictures` takes, so they do not
        // interleave with other access to the db.
        synchronized (server.db()) {
            // 25 extra alarm pictures for plan 1 on top of the seed's 3 make 28, more than one
            // page of the grid.
            for (int i = 0; i < 25; i++) {
                server.db().insert("files", com.caltaren.smpserver.Util.rec("key", "smartcat-app/plan/guard/more_" + i + ".jpg",
                        "source", "2", "planId", 1, "deviceId", 11, "storeId", 1, "createTime", "2020-01-01 01:00:00"));
            }
        }
        HomeActivity home = launch("zhuguan");
        // The hub's alarm card must show the newest alarm before it is tapped.
        await("the latest alarm", () -> text(home, R.id.alart_message).equals("上海浦东店 停车场 检测到有人闯入"));
        tap(home, R.id.rl_alart);
        GuardDetailsActivity details = follow(home, GuardDetailsActivity.class);
        RecyclerView grid = view(details, R.id.rv_guard_details_container);
        // The first page shows 21 of the 28 pictures.
        await("a page of pictures", () -> photos(grid).size() == 21);
        assertEquals("上海浦东店", text(details, R.id.guard_store_name));
        assertEquals("22:00-06:00", text(details, R.id.gurad_patrol_time));
        assertEquals("吴主管", text(details, R.id.guard_receiver_name));
        ToggleButton onOff = view(details, R.id.guard_on_off);
        assertTrue(onOff.isChecked());
        onOff.performClick();
        awaitToast("停止运营");
        // Scrolling far past the bottom loads the next page, bringing the grid to all 28.
        view(details, R.id.osl_guard_details_scorollview).scrollTo(0, 100000);
        await("the next page", () -> photos(grid).size() == 28);

        photos(grid).get(0).performLongClick();
        tap(details, R.id.tv_confirm);
        awaitToast("成功删除1张图片");
        await("the reload", () -> !onOff.isChecked() && !photos(grid).isEmpty());
        // 28 minus the one deleted picture leaves 27 rows for plan 1 in the server's table.
        assertEquals(27, pictures());

        photos(grid).get(0).performLongClick();
        // Select-all in the toolbar also covers pictures on pages the grid has not loaded, so the
        // table ends with 0.
        tap(details, R.id.tv_toolbar_right);
        tap(details, R.id.tv_confirm);
        awaitToast("成功删除所有图片");
        await("no picture left", () -> photos(grid).isEmpty());
        assertEquals(0, pictures());
    }

    /**
     * Counts the server's alarm pictures of plan 1 (source "2", planId 1) under the same lock as
     * the inserts above.
     */
    private int pictures() {
        synchronized (server.db()) {
            return server.db().select("files", f -> Db.text(f.get("source")).equals("2") && Db.same(f.get("planId"), 1)).size();
        }
    }
}
