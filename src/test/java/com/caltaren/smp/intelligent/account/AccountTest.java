package com.caltaren.smp.intelligent.account;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.common.storeselect.StoreSelectActivity;
import com.caltaren.smp.intelligent.IntelligentTestBase;
import com.caltaren.smp.intelligent.account.accountfragment.accountdetails.AccountDetailsActivity;
import com.caltaren.smpserver.Db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The accounts SGM (王总部) opens from the hub's 账号管理 tile; seed: 许督导 and 何内训 opened by SGM. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends IntelligentTestBase {

    private AccountManagementActivity openedAccounts() {
        AccountManagementActivity accounts = openModule("sgm", "账号管理", AccountManagementActivity.class);
        tap(accounts, R.id.rb_account_opened);
        quiet();   // the page loads on resume and again when shown
        return accounts;
    }

    /** A password travels in the request body: no request line, as the server's access log keeps it, holds it. */
    private void assertNoUrlCarries(String password) {
        for (String line : server.accessLog()) {
            assertFalse(line, line.contains(password));
        }
    }

    /** An account opened for a store with a role is listed under 已开通账号 and can log in. */
    @Test
    public void anOpenedAccountIsListedAndCanLogIn() {
        AccountManagementActivity accounts = openModule("sgm", "账号管理", AccountManagementActivity.class);
        type(accounts, R.id.et_account_name, "严督导");
        type(accounts, R.id.et_account_mobile, "13900095555");
        type(accounts, R.id.et_account_pwd, "abc12345");
        tap(accounts, R.id.rb_account_director);
        tap(accounts, R.id.tv_account_store);
        StoreSelectActivity stores = follow(accounts, StoreSelectActivity.class);
        tapText(root(stores), "杭州西湖店");
        tap(stores, R.id.tv_store_select_confirm);
        returnResult(accounts, stores);
        tap(accounts, R.id.btn_account_yes);
        awaitDialog("账号开通成功！");

        Map<String, Object> made = where("users", "mobile", "13900095555").get(0);
        assertEquals("10", Db.text(made.get("roleId")));
        assertEquals("[2]", Db.text(made.get("storeIds")));
        assertNoUrlCarries(Db.text(made.get("password")));
        tap(accounts, R.id.rb_account_opened);
        waitFor(accounts.findViewById(R.id.rv_account_list_container), "严督导");

        loginAs("13900095555", "abc12345");
        assertEquals("严督导", SmartKittyApp.getInstance().getUserInfo().getNickname());
    }

    /** The opened accounts are searched by role, and one swiped away is gone from the server and the list. */
    @Test
    public void anOpenedAccountIsFoundAndDeleted() {
        AccountManagementActivity accounts = openedAccounts();
        RecyclerView list = (RecyclerView) accounts.findViewById(R.id.rv_account_list_container);
        waitFor(list, "许督导");
        type(accounts, R.id.et_account_serach, "内训");
        assertFalse(shown(list, "许督导"));
        swipeDelete(list, "何内训");
        await("何内训 deleted", () -> record("users", 9102) == null);
        waitFor(list, "许督导");
        assertFalse(shown(list, "何内训"));
    }

    /** An edit is refused with a bad new password, then saved; the list shows the change; the new mobile logs in. */
    @Test
    public void anEditedAccountShowsItsChanges() {
        AccountManagementActivity accounts = openedAccounts();
        RecyclerView list = (RecyclerView) accounts.findViewById(R.id.rv_account_list_container);
        tapText(list, "许督导");
        AccountDetailsActivity details = follow(accounts, AccountDetailsActivity.class);
        await("the account", () -> "13900091011".equals(
                ((TextView) details.findViewById(R.id.et_account_details_mobile)).getText().toString()));
        type(details, R.id.et_account_details_name, "许主管");
        type(details, R.id.et_account_details_mobile, "13900091099");
        tap(details, R.id.rb_account_details_staff);
        type(details, R.id.et_account_details_pwd, "a b");
        tap(details, R.id.btn_account_details_yes);
        awaitToast("密码格式输入不正确！");
        assertEquals("许督导", record("users", 9101).get("nickname"));

        type(details, R.id.et_account_details_pwd, "xyz98765");
        tap(details, R.id.btn_account_details_yes);
        await("the edit saved", details::isFinishing);
        Map<String, Object> u = record("users", 9101);
        assertEquals("许主管", u.get("nickname"));
        assertEquals("8", Db.text(u.get("roleId")));
        assertEquals(com.caltaren.smp.utils.StringUtil.getMD5String("xyz98765"), u.get("password"));
        assertNoUrlCarries(Db.text(u.get("password")));
        tap(accounts, R.id.rb_account_open);
        tap(accounts, R.id.rb_account_opened);
        waitFor(list, "许主管");
        assertEquals("主管", textIn(list, "许主管", R.id.tv_accountlist_director));
        assertNull(find(list, "许督导"));
        loginAs("13900091099", "xyz98765");
        assertEquals("许主管", SmartKittyApp.getInstance().getUserInfo().getNickname());
    }
}
