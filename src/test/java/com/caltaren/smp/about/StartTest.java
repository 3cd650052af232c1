/*
 * Drives the app's start, login, registration, password reset, home tabs and forced log-out
 * through its real screens under Robolectric, against the StubServer that the inherited StartSteps
 * field `server` holds. Each test starts a screen with start or launch, acts on it with type and
 * tap, then moves on with follow or nextStarted. It then checks toasts, dialogs, what the app
 * holds and what the server recorded. The `server` field is shared state: the last test replaces
 * it with a fresh StubServer on the same port.
 */
package com.caltaren.smp.about;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.about.login.LoginActiviy;
import com.caltaren.smp.apply.ApplyFragment;
import com.caltaren.smp.data.mgr.TokenMgr;
import com.caltaren.smp.data.network.ApiClient;
import com.caltaren.smp.event.eventlist.EvenementFragment;
import com.caltaren.smp.personnel.PersonnelFragment;
import com.caltaren.smp.register.RegisterActivity;
import com.caltaren.smp.reportforms.ZhuceActivity;
import com.caltaren.smp.video.VideoFragment;
import com.caltaren.smpserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start of the app and the forced log-out, from the launcher against the server stand-in (the start without a
 * token: RunAppTest).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StartSteps {

    @Test
    public void storedTokenGoesStraightHome() {
        // Logs in so that a token is stored, then finishes the home screen, so the next launch
        // finds a token and no open home screen.
        loginAs("dianzhang").finish();
        // A new start of the app: its memory is empty, what it stored is kept.
        SmartKittyApp.getInstance().setUser(null);
        SmartKittyApp.getInstance().setStoreList(null);

        // The user in memory was cleared, so reaching home shows the launcher went on the stored
        // token alone. The nickname check below shows the user's details were fetched again.
        HomeActivity home = follow(launch(), HomeActivity.class);

        assertEquals("周店长", SmartKittyApp.getInstance().getUserInfo().getNickname());
        // Home opens on the hub tab, which is ApplyFragment.
        assertTrue(shownFragment(home) instanceof ApplyFragment);
    }

    @Test
    public void offlineShowsAnErrorAndConfirmingCloses() {
        // Points the API client at a local port where no server is expected, so the launcher's
        // first request fails. It must be set before launch(), because that first request is the
        // one meant to fail.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        WelcomeActivity welcome = launch();

        SweetAlertDialog error = dialog(SweetAlertDialog.class);
        assertEquals(SweetAlertDialog.ERROR_TYPE, error.getAlerType());
        error.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // Confirming the error closes the launcher without starting any other screen.
        assertTrue(welcome.isFinishing());
        assertNull(Shadows.shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void loginWithRememberedAccounts() {
        LoginActiviy login = start(LoginActiviy.class);
        // With both fields empty, the login is refused with the user_pass_null message.
        tap(login, R.id.log_bt);
        assertEquals(login.getString(R.string.user_pass_null), toast());
        type(login, R.id.log_name, "dianzhang");
        type(login, R.id.log_password, "654321");
        // A wrong password shows the server's error and starts nothing.
        tap(login, R.id.log_bt);
        assertEquals("用户名或密码错误", toast());
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());

        // Remember dianzhang's password, then log in as zhuguan without remembering it.
        type(login, R.id.log_password, "123456");
        ((CheckBox) login.findViewById(R.id.pass_cb)).setChecked(true);
        tap(login, R.id.log_bt);
        // The remembered login opens home, and a fresh login screen then shows both the remembered
        // name and password.
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        LoginActiviy second = start(LoginActiviy.class);
        assertEquals("dianzhang", text(second, R.id.log_name));
        assertEquals("123456", text(second, R.id.log_password));
        type(second, R.id.log_name, "zhuguan");
        type(second, R.id.log_password, "123456");
        ((CheckBox) second.findViewById(R.id.pass_cb)).setChecked(false);
        // zhuguan logs in with the remember box cleared, so the next screen shows its name with an
        // empty password.
        tap(second, R.id.log_bt);
        assertEquals(HomeActivity.class.getName(), nextStarted(second).getComponent().getClassName());

        // The last account comes first, without its password; the history popup lists both.
        LoginActiviy third = start(LoginActiviy.class);
        assertEquals("zhuguan", text(third, R.id.log_name));
        assertEquals("", text(third, R.id.log_password));
        // The drop arrow opens the account history popup; window() finds it by the list's id, and
        // the list is taken from it.
        tap(third, R.id.drop_im);
        RecyclerView history = (RecyclerView) window(R.id.popurecycle_view).findViewById(R.id.popurecycle_view);
        // The zhuguan row is looked up only to show that it is listed; the returned view is not
        // used.
        rowWith(history, "zhuguan");
        // Picking dianzhang from the history fills in its name and remembered password and ticks
        // the remember box again.
        rowWith(history, "dianzhang").findViewById(R.id.zhanghao).performClick();
        assertEquals("dianzhang", text(third, R.id.log_name));
        assertEquals("123456", text(third, R.id.log_password));
        assertTrue(((CheckBox) third.findViewById(R.id.pass_cb)).isChecked());
        tap(third, R.id.log_bt);
        // The login goes through: afterwards the app holds dianzhang as its user and holds a
        // token.
        follow(third, HomeActivity.class);
        assertEquals("dianzhang", SmartKittyApp.getInstance().getUserInfo().getUsername());
        assertNotNull(TokenMgr.getUserToken());
    }

    @Test
    public void registerWithTheSmsCode() {
        LoginActiviy login = start(LoginActiviy.class);
        // The register button opens RegisterActivity, and submitting it empty is refused.
        tap(login, R.id.register_button);
        RegisterActivity register = follow(login, RegisterActivity.class);
        tap(register, R.id.forget_bt);
        assertEquals("数据填写不完整！", toast());

        type(register, R.id.et_username, "xinren");
        type(register, R.id.original_pass_et, "13912345678");
        type(register, R.id.et_nickname, "何新人");
        // Asks the server to send an SMS code to this phone; smsCode then reads the code the
        // server recorded, so the test never has to guess it.
        tap(register, R.id.getcode_bt);
        assertEquals("短信发送成功！", toast());
        String code = smsCode(server, "13912345678");

        // The store field opens the ZhuceActivity picker, whose list fills from the server, hence
        // the wait.
        tap(register, R.id.quanxian);
        ZhuceActivity picker = follow(register, ZhuceActivity.class);
        RecyclerView stores = (RecyclerView) picker.findViewById(R.id.rv_single_store);
        await("the stores", () -> stores.getChildCount() > 0);
        rowWith(stores, "杭州西湖店").performClick();
        tap(picker, R.id.tv_store_select_confirm);
        assertTrue(picker.isFinishing());
        // The picker finished with a result; returnResult hands it to the register screen, which
        // then shows the picked store.
        returnResult(register, picker);
        assertEquals("杭州西湖店", text(register, R.id.apply_quanxian));

        // Types a code that is certain to differ from the real one: if the server sent 000000, the
        // wrong code is 111111, otherwise it is 000000.
        type(register, R.id.et_varCode, code.equals("000000") ? "111111" : "000000");
        tap(register, R.id.forget_bt);
        assertEquals("验证码错误或已过期", toast());
        type(register, R.id.et_varCode, code);
        tap(register, R.id.forget_bt);
        assertEquals("注册成功！", toast());

        // The application the server stored carries the typed fields and the picked store's id, 2.
        Map<String, Object> application = server.db().first("applications", "username", "xinren");
        assertEquals("13912345678", application.get("mobile"));
        assertEquals("何新人", application.get("nickname"));
        // String.valueOf lets the check pass whether the record holds the id as a number or as a
        // string.
        assertEquals("2", String.valueOf(application.get("storeId")));
    }

    @Test
    public void resetAForgottenPassword() {
        LoginActiviy login = start(LoginActiviy.class);
        tap(login, R.id.forgetpass_tv);
        ForgetPassActivity forget = follow(login, ForgetPassActivity.class);
        type(forget, R.id.username_et, "dianzhang");
        // A phone that does not belong to dianzhang's account gets no code, while the matching
        // phone does.
        type(forget, R.id.phone_et, "13800008888");
        tap(forget, R.id.getcode_bt);
        assertEquals("手机号与账号不匹配", toast());
        type(forget, R.id.phone_et, "13800007777");
        tap(forget, R.id.getcode_bt);
        assertEquals("请求成功", toast());
        String code = smsCode(server, "13800007777");

        // The code is checked on the phone: a wrong one sends nothing.
        type(forget, R.id.putcode_et, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.new_pass, "654321");
        tap(forget, R.id.forget_bt);
        // The wrong code is refused with code_phone_error, and the screen stays open.
        assertEquals(forget.getString(R.string.code_phone_error), toast());
        assertFalse(forget.isFinishing());
        type(forget, R.id.putcode_et, code);
        tap(forget, R.id.forget_bt);
        assertEquals(forget.getString(R.string.modify_password_success), toast());
        // The right code changes the password and closes the screen.
        assertTrue(forget.isFinishing());

        // Logging in with the new password proves the server changed it.
        loginAs("dianzhang", "654321");
    }

    @Test
    public void theFiveTabs() {
        HomeActivity home = loginAs("dianzhang");
        assertTrue(shownFragment(home) instanceof ApplyFragment);
        Class<?>[] pages = {VideoFragment.class, EvenementFragment.class, ApplyFragment.class,
                PersonnelFragment.class, AboutFragment.class};
        // Walks the tabs from the last to the first; each tap must show that tab's fragment, with
        // its view visible.
        for (int i = pages.length - 1; i >= 0; i--) {
            tapTab(home, i);
            settle();
            assertTrue("tab " + i, pages[i].isInstance(shownFragment(home)));
            assertTrue(shownFragment(home).getView().isShown());
        }
    }

    @Test
    public void aTokenNoLongerValidShowsThePopupWhoseButtonLeadsToLogin() throws Exception {
        HomeActivity home = loginAs("dianzhang");
        // The backend restarts: every session ends, the app still holds its token.
        int port = server.port();
        server.stop();
        server = new StubServer().start(port);

        // Tab 4 is the about page (AboutFragment in theFiveTabs), and its suggestion row opens
        // SuggestActivity.
        tapTab(home, 4);
        shownFragment(home).getView().findViewById(R.id.suggestion_ll).performClick();
        SuggestActivity suggest = follow(home, SuggestActivity.class);
        type(suggest, R.id.content_et, "首页打不开");
        tap(suggest, R.id.suggest_tv);
        // Sending the suggestion with the old token makes the app show its token-error popup
        // window; the wait covers the request's round trip.
        await("the token-error popup", () -> window(R.id.confirm_token_error) != null);
        window(R.id.confirm_token_error).findViewById(R.id.confirm_token_error).performClick();

        // Confirming the popup opens login, clears the token and leaves both the home and
        // suggestion screens finishing.
        follow(suggest, LoginActiviy.class);
        assertNull(TokenMgr.getUserToken());
        assertTrue(home.isFinishing());
        assertTrue(suggest.isFinishing());
    }
}
