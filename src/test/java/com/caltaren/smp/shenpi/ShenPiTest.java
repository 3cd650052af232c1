/*
 * Drives the approvals screen from the hub as a user would, then checks the result on the server
 * side: pass and refuse taps on the pending page are followed by login attempts through the
 * server's login call and by reading the texts the server recorded for each phone. approvals()
 * builds the screen from the intent the hub started and keeps its controller in mApprovals, so
 * pauseAndResume() works only after approvals() has run. page() finds each tab's view among the
 * screen's fragments, so a page can be searched and tapped like any other view tree.
 */
package com.caltaren.smp.shenpi;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.apply.HubTestBase;
import com.caltaren.smp.common.timeselect.SelectTimeActivity;
import com.caltaren.smp.shenpi.fragment.AlreadyShenPiFragment;
import com.caltaren.smp.shenpi.fragment.PendingShenPiFragment;
import com.caltaren.smp.utils.StringUtil;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Approving account applications (hub › 审批管理): the pending page and the handled page. */
@RunWith(RobolectricTestRunner.class)
public class ShenPiTest extends HubTestBase {

    /** An approved applicant gets an account and can log in; a refused one cannot. */
    @Test
    public void anApprovedApplicantCanLogInAndARefusedOneCannot() {
        ShenPiManagerActivity approvals = approvals("dianzhang");
        View pending = page(approvals, PendingShenPiFragment.class);
        waitFor(pending, "最近七天  待审批 2 条");
        waitFor(pending, "姓名:黄丽");
        pending.findViewById(R.id.tv_shenpi_pass).performClick();
        // A pass tap with no application selected is refused with a toast, and the later count of
        // 1 shows that only the one approval went through.
        awaitToast("请先选择申请！");
        // Cleared so that the next awaitToast sees the approval's toast and not this one.
        clearToast();

        // Tapping a row selects that application for the pass and refuse buttons.
        tapText(pending, "姓名:刘新");
        pending.findViewById(R.id.tv_shenpi_pass).performClick();
        awaitToast("审批成功！");
        waitFor(pending, "最近七天  待审批 1 条");
        assertNull(find(pending, "姓名:刘新"));
        // The approval made an account: the applicant's login now reports success, and the phone
        // got the approval text.
        assertTrue(login("liuxin"));
        assertTrue(sms("13900001111").contains("您的账号申请已通过审批"));

        clearToast();
        tapText(pending, "姓名:黄丽");
        ((TextView) pending.findViewById(R.id.et_shenpi_sms)).setText("门店已满员");
        // The refusal carries the text typed into et_shenpi_sms, which turns up in the message
        // sent to that applicant's phone.
        pending.findViewById(R.id.tv_shenpi_refuse).performClick();
        awaitToast("审批成功！");
        waitFor(pending, "最近七天  待审批 0 条");
        assertFalse(login("huangli"));
        assertTrue(sms("13900002222").contains("门店已满员"));
    }

    /**
     * The handled page lists what was handled in the range (an approval takes the user there); a new range
     * from the filter applies: 今天 lists today's, whatever the time of day.
     */
    @Test
    public void handledApplicationsAreListedForTheChosenRange() {
        ShenPiManagerActivity approvals = approvals("dianzhang");
        View pending = page(approvals, PendingShenPiFragment.class);
        tapText(pending, "姓名:刘新");
        pending.findViewById(R.id.tv_shenpi_pass).performClick();
        awaitToast("审批成功！");
        View handled = page(approvals, AlreadyShenPiFragment.class);
        // Two handled rows: the one approved just now and 朱明, who was already handled before the
        // test.
        waitFor(handled, "最近七天  已审批 2 条");
        waitFor(handled, "姓名:朱明");
        waitFor(handled, "姓名:刘新");
        quiet();

        // The filter opens the range picker; open() checks that it is SelectTimeActivity, and
        // back() hands its result to the approvals screen.
        tapText(approvals, approvals.getString(R.string.start_shenpi_filter));
        SelectTimeActivity range = open(approvals, SelectTimeActivity.class);
        tap(range, R.id.today_im);
        tap(range, R.id.event_time_submit);
        back(approvals, range);
        // The screen is paused and resumed before the list is expected to show the new range, with
        // only today's approval left.
        pauseAndResume(approvals);
        waitFor(handled, approvals.getString(R.string.time_today) + "  已审批 1 条");
        assertNotNull(find(handled, "姓名:刘新"));
        assertNull(find(handled, "姓名:朱明"));
    }

    // ------------------------------------------------------------------ helpers

    private org.robolectric.android.controller.ActivityController<ShenPiManagerActivity> mApprovals;

    /** Logs in and opens 审批管理 from its hub tile, as the user does. */
    private ShenPiManagerActivity approvals(String user) {
        HomeActivity home = home(user);
        tiles(home);
        tapText(home, "下拉展开");
        tapText(tiles(home), "审批管理");
        // The controller is kept, not just the activity, so that pauseAndResume can drive the
        // screen's lifecycle later.
        mApprovals = org.robolectric.Robolectric.buildActivity(ShenPiManagerActivity.class, nextStarted(home)).setup();
        return mApprovals.get();
    }

    private void pauseAndResume(ShenPiManagerActivity approvals) {
        mApprovals.pause().resume();
    }

    private static View page(ShenPiManagerActivity approvals, Class<? extends Fragment> type) {
        // A match needs its view created, so a tab whose fragment has no view yet is skipped; if
        // nothing matches, the test fails.
        for (Fragment f : approvals.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private boolean login(String username) {
        // Sends the password hashed by StringUtil.getMD5String; the reply's success flag is the
        // answer, true for an account that can log in.
        return reply("system/login", "username", username, "password", StringUtil.getMD5String("123456"))
                .get("success").getAsBoolean();
    }

    /** The text messages the SMS gateway stand-in sent to this phone. */
    private String sms(String phone) {
        // Reads the body the server returns for this phone as UTF-8; an I/O failure is rethrown as
        // an AssertionError, so callers need no throws clause.
        try (java.io.InputStream in = new java.net.URL(server.url() + "sms?phone=" + phone).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
