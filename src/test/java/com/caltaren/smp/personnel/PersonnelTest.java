/*
 * Robolectric tests drive the personnel tab of the home screen and the account screens it opens,
 * and check what the screens show against the server's own replies fetched with ask and reply.
 * Most tests log in through personnel, which opens tab 3 and waits until the role list is filled.
 * role finds a role's row by its name, and text reads a TextView by id. Tests that delete, add or
 * edit an account check the refreshed list counts, then the server's role list, and use login to
 * see whether the account can still sign in with the initial password.
 */
package com.caltaren.smp.personnel;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.apply.HubTestBase;
import com.caltaren.smp.dandian.SingleStoreActivity;
import com.caltaren.smp.personnel.addaccount.AddAccountActivity;
import com.caltaren.smp.personnel.job.JobActivity;
import com.caltaren.smp.utils.StringUtil;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The personnel tab (home tab 3) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonnelTest extends HubTestBase {

    /** A store's roles with the server's head counts; a role opens to its people. */
    @Test
    public void staffAreListedByLevelAndRoleWithHeadCounts() {
        HomeActivity home = personnel("dianzhang");
        RecyclerView roles = (RecyclerView) home.findViewById(R.id.role_rv2);
        List<String> counts = new ArrayList<>();
        // Asks the server for level 4's roles in store 1. Each role's row must show the server's
        // userCount in people_number, and the role name is the assertion message, so a failure
        // says which row differs.
        for (JsonElement r : ask("roleManage/levelRoleList", "levelId", "4", "storeId", "1").getAsJsonArray()) {
            String name = r.getAsJsonObject().get("name").getAsString();
            counts.add(name + " " + r.getAsJsonObject().get("userCount").getAsString());
            assertEquals(name, r.getAsJsonObject().get("userCount").getAsString(), text(role(roles, name), R.id.people_number));
        }
        // The level panel's number is the count of roles, not of people: if four roles come back,
        // the panel must read "4".
        assertEquals(String.valueOf(counts.size()), text(home.getWindow().getDecorView(), R.id.jxs_level_number));

        // Opening 技师 lists its people inside the same RecyclerView, so the names and a phone
        // number are looked for in the roles list itself.
        tapText(role(roles, "技师"), "技师");
        waitFor(roles, "褚技师");
        waitFor(roles, "卫技师");
        waitFor(roles, "13800013332");
    }

    /** The platform level sees the roles of all three levels, and may not add anyone. */
    @Test
    public void thePlatformSeesEveryLevelButCannotAdd() {
        HomeActivity home = home("admin", "admin123");
        tapTab(home, 3);
        // Each pair is a panel's view id and the levelId it counts: 2, 3 and 4.
        int[][] panels = {{R.id.zb_level_number, 2}, {R.id.jt_level_number, 3}, {R.id.jxs_level_number, 4}};
        for (int[] p : panels) {
            // The expected role count is taken once from the server. The await then reads the
            // panel again and again until it shows that count.
            String roles = String.valueOf(ask("roleManage/levelRoleList", "levelId", String.valueOf(p[1])).getAsJsonArray().size());
            await("level " + p[1] + " roles", () -> roles.equals(text(home.getWindow().getDecorView(), p[0])));
        }
        waitFor(home, "经销商总经理");
        // The platform user must see no 新增 anywhere in the window.
        assertNull(find(home.getWindow().getDecorView(), "新增"));
    }

    /** The platform's store-level roles count the people of all its stores, not of its first store only. */
    @Test
    public void thePlatformsStoreRolesCountAllItsStores() {
        HomeActivity home = home("admin", "admin123");
        tapTab(home, 3);
        RecyclerView roles = (RecyclerView) home.findViewById(R.id.role_rv2);
        // The expected value is 2, not the count of one store, because the 店长 row must add up the
        // people of every store the platform sees.
        assertEquals("2", text(role(roles, "店长"), R.id.people_number));
    }

    /** A phone number shows who it is, and a tap calls it. */
    @Test
    public void aTapOnAPhoneNumberOffersToCallIt() {
        HomeActivity home = personnel("dianzhang");
        RecyclerView roles = (RecyclerView) home.findViewById(R.id.role_rv2);
        tapText(role(roles, "店员"), "店员");
        // Tapping the phone number in the expanded 店员 list opens a popup window rather than a new
        // activity.
        tapText(roles, "13800015554");

        // The popup is looked up among the window root views, since it is not part of the
        // activity's own view tree.
        View popup = window(R.id.mingzi);
        assertEquals("蒋店员", text(popup, R.id.mingzi));
        assertEquals("13800015554", text(popup, R.id.tv_popup_phone_after));
        popup.findViewById(R.id.tv_popup_phone_after).performClick();
        // The call is not placed. The check is on the started Intent: ACTION_CALL with a tel: URI
        // made from the shown number.
        Intent call = nextStarted(home);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800015554", call.getData().toString());
    }

    /** A confirmed delete takes the person off the list and the count; the account is gone. */
    @Test
    public void aDeletedAccountLeavesTheListAndCannotLogIn() {
        HomeActivity home = personnel("dianzhang");
        RecyclerView roles = (RecyclerView) home.findViewById(R.id.role_rv2);
        tapText(role(roles, "店员"), "店员");
        // findContainingItemView turns the name's TextView into its whole row, so that this row's
        // own delete control is clicked.
        View row = roles.findContainingItemView(waitFor(roles, "蒋店员"));
        row.findViewById(R.id.rl_delete).performClick();

        // The confirmation is the most recent dialog shown. Its title is checked before
        // confirming.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确认删除该账号吗?", text(confirm.getWindow().getDecorView(), R.id.title_white_dialog));
        confirm.findViewById(R.id.confirm_white_dialog).performClick();
        // layout runs before each check so that the RecyclerView rebinds its rows after the
        // reload. A count of 0 means 蒋店员 was the role's only member.
        await("the count", () -> {
            layout(roles);
            return text(role(roles, "店员"), R.id.people_number).equals("0");
        });
        assertNull(find(roles, "蒋店员"));
        // The server's list for roleId 7 in store 1, the role the deleted person held, must now be
        // empty.
        assertEquals(0, ask("roleManage/roleUserList", "roleId", "7", "storeId", "1").getAsJsonArray().size());
        assertFalse(login("dianyuan"));
    }

    /** A new account (phone, name, role, store) is listed under its role and can log in. */
    @Test
    public void anAddedAccountIsListedUnderItsRoleAndCanLogIn() {
        HomeActivity home = personnel("dianzhang");
        tapText(home, "新增");
        AddAccountActivity add = open(home, AddAccountActivity.class);
        type(add, R.id.et_phone, "13912345678");
        type(add, R.id.et_name, "严新人");
        // Submitting with only the phone and name filled must give the incomplete-data toast and
        // keep the screen open, because the role and the store are still unset.
        tap(add, R.id.tv_add_people);
        awaitToast("数据填写不完整！");
        assertFalse(add.isFinishing());

        tap(add, R.id.gangwei);
        JobActivity job = open(add, JobActivity.class);
        tapText(job, "店员");
        tap(job, R.id.tv_power_confirm);
        // back returns from the job picker to the add screen, which must then show the picked
        // role.
        back(add, job);
        assertEquals("店员", text(add.getWindow().getDecorView(), R.id.tv_power));
        tap(add, R.id.ll_store_select);
        SingleStoreActivity stores = open(add, SingleStoreActivity.class);
        tapText(stores, "上海浦东店");
        tap(stores, R.id.tv_store_select_confirm);
        back(add, stores);
        assertEquals("上海浦东店", text(add.getWindow().getDecorView(), R.id.tv_store_select));
        tap(add, R.id.tv_add_people);
        // The add screen finishing is taken as the sign that the server accepted the account.
        await("the account opened", add::isFinishing);
        back(home, add);
        backToHome();

        RecyclerView roles = (RecyclerView) home.findViewById(R.id.role_rv2);
        // 店员 held one person before, so the count must rise to "2".
        await("the count", () -> {
            layout(roles);
            return text(role(roles, "店员"), R.id.people_number).equals("2");
        });
        tapText(role(roles, "店员"), "店员");
        waitFor(roles, "严新人");
        waitFor(roles, "13912345678");
        // listed becomes true if any person in the server's list has the new mobile.
        boolean listed = false;
        for (JsonElement p : ask("roleManage/roleUserList", "roleId", "7", "storeId", "1").getAsJsonArray()) {
            listed |= p.getAsJsonObject().get("mobile").getAsString().equals("13912345678");
        }
        assertTrue(listed);
        // The new account logs in with its phone number as the username.
        assertTrue(login("13912345678"));
    }

    /** A name's editor changes the name and role; the list and the server follow. */
    @Test
    public void anEditedPersonShowsTheNewNameUnderTheNewRole() {
        HomeActivity home = personnel("dianzhang");
        RecyclerView roles = (RecyclerView) home.findViewById(R.id.role_rv2);
        // Opening 主管 first and waiting for 吴主管 shows the role's existing member, so a count of 2
        // afterward means the edited person joined it.
        tapText(role(roles, "主管"), "主管");
        waitFor(roles, "吴主管");
        tapText(role(roles, "店员"), "店员");
        tapText(roles, "蒋店员");
        EditPeopleActivity edit = open(home, EditPeopleActivity.class);
        assertEquals("店员", text(edit.getWindow().getDecorView(), R.id.tv_gangwei));
        assertEquals("13800015554", text(edit.getWindow().getDecorView(), R.id.tv_account));
        type(edit, R.id.et_name, "蒋主管");
        tap(edit, R.id.gangwei);
        JobActivity job = open(edit, JobActivity.class);
        tapText(job, "主管");
        tap(job, R.id.tv_power_confirm);
        back(edit, job);
        assertEquals("主管", text(edit.getWindow().getDecorView(), R.id.tv_gangwei));
        // tv_people_et submits the edit. The test then returns to the home screen.
        tap(edit, R.id.tv_people_et);
        back(home, edit);
        backToHome();

        // All three must hold together: 主管 counts 2, the new name shows under 主管, and nothing
        // matching 蒋 is left under 店员.
        await("the new name under 主管", () -> {
            layout(roles);
            return text(role(roles, "主管"), R.id.people_number).equals("2")
                    && find(role(roles, "主管"), "蒋主管") != null && find(role(roles, "店员"), "蒋") == null;
        });
        boolean moved = false;
        // The server's list for roleId 8 in store 1 must hold the new nickname.
        for (JsonElement p : ask("roleManage/roleUserList", "roleId", "8", "storeId", "1").getAsJsonArray()) {
            moved |= p.getAsJsonObject().get("nickname").getAsString().equals("蒋主管");
        }
        assertTrue(moved);
    }

    /**
     * Who may add and edit, on one phone: with the dealer tile the tab offers 新增; through the
     * head-office tile the list is read only (no 新增, a name opens nothing), and that holds for that
     * visit only: the dealer who logs in next has 新增 again.
     */
    @Test
    public void theHeadOfficeTileOpensTheListReadOnly() {
        HomeActivity dealer = home("dianzhang");
        tiles(dealer);
        // The tile grid is expanded before the personnel tile below the fold is tapped.
        tapText(dealer, "下拉展开");
        tapText(tiles(dealer), "经销商人员管理");
        assertTrue(shownFragment(dealer) instanceof PersonnelFragment);
        waitFor(dealer, "新增");

        HomeActivity office = home("sgm");
        tiles(office);
        tapText(office, "下拉展开");
        tapText(tiles(office), "总部人员管理");
        assertTrue(shownFragment(office) instanceof PersonnelFragment);
        // The head-office list uses role_rv, not role_rv2 as the dealer list does.
        RecyclerView roles = (RecyclerView) office.findViewById(R.id.role_rv);
        tapText(role(roles, "督导"), "督导");
        tapText(roles, "赵督导");
        assertNull(find(office.getWindow().getDecorView(), "新增"));
        // No started activity means tapping the name opened nothing, so the list is read only.
        assertNull(org.robolectric.Shadows.shadowOf(office).getNextStartedActivity());

        // A fresh dealer login sees 新增 again, so the read-only state does not outlast the
        // head-office visit.
        waitFor(personnel("dianzhang"), "新增");
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in and opens the personnel tab, once its roles are listed. */
    private HomeActivity personnel(String user) {
        HomeActivity home = home(user);
        tiles(home);
        tapTab(home, 3);
        // 店员 appearing is the sign that the roles have been listed.
        waitFor(home, "店员");
        return home;
    }

    /** The row of the role with this name. */
    private static View role(RecyclerView roles, String name) {
        // A one-element array lets the lambda store the row it finds. The loop keeps the last row
        // whose role_name matches.
        final View[] row = new View[1];
        await("the role " + name, () -> {
            layout(roles);
            for (int i = 0; i < roles.getChildCount(); i++) {
                View r = roles.getChildAt(i);
                if (text(r, R.id.role_name).equals(name)) {
                    row[0] = r;
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /**
     * Fails with an assertion, rather than a NullPointerException, when the id is not under root.
     */
    private static String text(View root, int id) {
        TextView t = (TextView) root.findViewById(id);
        assertNotNull(t);
        return t.getText().toString();
    }

    /** The window (a popup) that holds a view with this id. */
    private static View window(int id) {
        // Returns the first window root view that both contains the id and is shown, so a hidden
        // window with the same layout is skipped.
        for (View v : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.findViewById(id) != null && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no window shows " + id);
    }

    /** Whether the server lets this account log in with the initial password. */
    private boolean login(String username) {
        // The password is sent as the MD5 string of "123456", and the result is the reply's
        // success flag.
        return reply("system/login", "username", username, "password", StringUtil.getMD5String("123456"))
                .get("success").getAsBoolean();
    }
}
