/*
 * Drives the home screen's "me" tab as a logged-in user, checking what its rows open and what they
 * change. Each test starts with meTab(), which logs in as dianzhang, taps tab 4 and checks that
 * AboutFragment is the shown fragment. Rows are clicked inside that fragment's view, and the
 * activity each click starts is then followed from home. Results are checked against screen texts,
 * toasts, dialogs, the started intent, files on disk, or rows in the server's database.
 */
package com.caltaren.smp.about;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.about.login.LoginActiviy;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.TokenMgr;
import com.caltaren.smp.widget.WhiteDialog;
import com.caltaren.smpserver.Db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The "me" tab of the home screen, logged in as the store manager dianzhang. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends StartSteps {

    /**
     * Set by meTab(), so any follow(home, ...) call must come after meTab() in the same test.
     */
    private HomeActivity home;

    /** Logs in and opens tab 4, "me". */
    private View meTab() {
        home = loginAs("dianzhang");
        tapTab(home, 4);
        assertTrue(shownFragment(home) instanceof AboutFragment);
        return shownFragment(home).getView();
    }

    /**
     * Looks the id up under root, such as the fragment view meTab() returns, and not in an
     * activity; a missing id fails with a NullPointerException.
     */
    private static void tapIn(View root, int id) {
        root.findViewById(id).performClick();
    }

    @Test
    public void profileShowsNameRoleAndContact() {
        // Both the display name and the role label appear among the tab's texts.
        View me = meTab();
        assertTrue(texts(me).contains("周店长"));
        assertTrue(texts(me).contains("店长"));

        tapIn(me, R.id.skill_ll);
        PersonalDataActivity profile = follow(home, PersonalDataActivity.class);
        assertEquals("周店长", text(profile, R.id.name_et));
        assertEquals("13800007777", text(profile, R.id.phone_rt));
        assertEquals("dianzhang@smp.example", text(profile, R.id.mail_et));
    }

    @Test
    public void changePasswordChecksTheOldOneThenTheNewOneLogsIn() {
        tapIn(meTab(), R.id.skill_ll);
        PersonalDataActivity profile = follow(home, PersonalDataActivity.class);
        tap(profile, R.id.revise_pass);
        RevisepassActivity revise = follow(profile, RevisepassActivity.class);

        // The wrong old password "111111" is tried first, so the server's old-password check is
        // reached before the new passwords are compared.
        type(revise, R.id.original_pass_et, "111111");
        type(revise, R.id.new_pass_et, "654321");
        type(revise, R.id.write_newpass_et, "654321");
        tap(revise, R.id.revise_pass_tv);
        assertEquals(revise.getString(R.string.old_password_error), toast());
        // The correct old password "123456" now gets past that check, and the mismatched
        // confirmation "654320" triggers password_not_same.
        type(revise, R.id.original_pass_et, "123456");
        type(revise, R.id.write_newpass_et, "654320");
        tap(revise, R.id.revise_pass_tv);
        assertEquals(revise.getString(R.string.password_not_same), toast());
        // With all three fields valid, the change succeeds and the screen closes itself.
        type(revise, R.id.write_newpass_et, "654321");
        tap(revise, R.id.revise_pass_tv);
        assertEquals(revise.getString(R.string.modify_password_success), toast());
        assertTrue(revise.isFinishing());

        // A fresh login screen proves the change on the server: the old password is refused, and
        // "654321" logs in.
        LoginActiviy login = start(LoginActiviy.class);
        type(login, R.id.log_name, "dianzhang");
        type(login, R.id.log_password, "123456");
        tap(login, R.id.log_bt);
        assertEquals("用户名或密码错误", toast());
        loginAs("dianzhang", "654321");
    }

    @Test
    public void feedbackIsRecordedByTheServer() {
        // An empty content field is refused with the suggestion_null toast before anything is
        // sent.
        tapIn(meTab(), R.id.suggestion_ll);
        SuggestActivity suggest = follow(home, SuggestActivity.class);
        tap(suggest, R.id.suggest_tv);
        assertEquals(suggest.getString(R.string.suggestion_null), toast());

        type(suggest, R.id.content_et, "希望增加夜间模式");
        tap(suggest, R.id.suggest_tv);
        SweetAlertDialog result = dialog(SweetAlertDialog.class);
        // The dialog stays in PROGRESS_TYPE until the server answers, so its type is polled rather
        // than read once.
        await("the reply", () -> result.getAlerType() != SweetAlertDialog.PROGRESS_TYPE);
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, result.getAlerType());
        result.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(suggest.isFinishing());

        // The server stores the feedback under userId 7, which this check takes as dianzhang's id;
        // exactly one row must exist.
        List<Map<String, Object>> feedbacks = server.db().where("feedbacks", "userId", 7);
        assertEquals(1, feedbacks.size());
        assertEquals("希望增加夜间模式", feedbacks.get(0).get("content"));
    }

    @Test
    public void callCustomerService() {
        tapIn(meTab(), R.id.contact_ll);
        ContactActivity contact = follow(home, ContactActivity.class);
        tap(contact, R.id.call_ll);
        WhiteDialog confirm = dialog(WhiteDialog.class);
        // The call intent is started only after the WhiteDialog's confirm button is clicked.
        confirm.findViewById(R.id.confirm_white_dialog).performClick();

        Intent call = nextStarted(contact);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02100000000", call.getDataString());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void cacheSizeThenCleared() throws Exception {
        // The file is made before meTab(), so the tab measures it when it opens: 3 * 1024 * 1024 /
        // 2 = 1572864 bytes, divided by 1024 * 1024, gives 1.5, shown as "1.50MB".
        File cache = new File(ConstantMgr.FILE_PATH, "video");
        cache.mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(new File(cache, "clip.mp4"), "rw")) {
            f.setLength(3 * 1024 * 1024 / 2);
        }
        View me = meTab();
        TextView size = (TextView) me.findViewById(R.id.cache_tv);
        assertEquals("1.50MB", size.getText().toString().trim());

        // Clearing deletes the file, resets the label to "0MB" and shows the success toast.
        tapIn(me, R.id.cache_ll);
        assertEquals("0MB", size.getText().toString().trim());
        assertEquals("清除成功", toast());
        assertFalse(new File(cache, "clip.mp4").exists());
    }

    @Test
    public void logOutClearsTheTokenAndOpensLogin() {
        tapIn(meTab(), R.id.quit_ll);

        follow(home, LoginActiviy.class);
        assertTrue(home.isFinishing());
        // The token goes once the server has ended the session (system/logout), after the usage time is sent.
        await("the token cleared", () -> TokenMgr.getUserToken() == null);
        // The lookup holds the db object's monitor while selecting the single appUsage row with
        // node "3" for user 7.
        synchronized (server.db()) {
            assertEquals(1, server.db().select("appUsage", r -> Db.same(r.get("userId"), 7) && "3".equals(r.get("node"))).size());
        }
    }
}
