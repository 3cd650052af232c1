/*
 * Drives the message centre, opened from its hub tile, across its warning, event and system pages.
 * The expected counts and read states come from the server through ask("messages/infoCenterList",
 * ...), so nothing about unread totals is hard-coded. A tap on a message is checked twice: for the
 * screen or intent it starts, and, by polling status(), for the message's status changing from "1"
 * to "0". page() and label() read the UI, while messages(), unread() and status() read the
 * server's copy of the same lists.
 */
package com.caltaren.smp.about;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.about.fragment.EventFragment;
import com.caltaren.smp.about.fragment.SystemFragment;
import com.caltaren.smp.about.fragment.WarnFragment;
import com.caltaren.smp.apply.HubTestBase;
import com.caltaren.smp.event.eventdetails.EventDetailsActivity;
import com.caltaren.smp.intelligent.duty.dutydetails.DutyDetailsActivity;
import com.caltaren.smp.intelligent.guard.guarddetails.GuardDetailsActivity;
import com.caltaren.smp.intelligent.inspection.inspectiondetails.InspectionDetailsActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The message centre (hub › 消息中心): warnings, event and live notices, the app version. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest extends HubTestBase {

    /** 警告(n) counts the unread warnings; a tap marks one read and opens its anti-theft plan. */
    @Test
    public void aWarningIsMarkedReadAndOpensItsPlan() {
        // waitFor holds the test until the warning list has loaded, so the tab label compared next
        // already carries its count.
        MessageActivity centre = messageCentre("dianzhang");
        View warnings = page(centre, WarnFragment.class);
        waitFor(warnings, "上海浦东店 停车场 检测到有人闯入");
        assertEquals("警告(" + unread("0") + ")", label(centre, R.id.warn_rb));
        // The id of the first message in the server's warning list, which the read-state poll
        // later watches.
        String newest = messages("0").get(0).getAsJsonObject().get("id").getAsString();

        tapText(warnings, "上海浦东店 停车场 检测到有人闯入");
        GuardDetailsActivity plan = open(centre, GuardDetailsActivity.class);
        assertNotNull(plan.getIntent().getSerializableExtra("mBGuardList"));
        // Read state is set on the server after the plan opens, so the status is polled until it
        // becomes "0".
        await("the warning marked read", () -> status(newest).equals("0"));
    }

    /** Each kind of warning opens its own plan: 防盗 anti-theft, 脱岗 off-post, 巡店 spot check. */
    @Test
    public void eachKindOfWarningOpensItsKindOfPlan() {
        // Both warnings are tapped on one page: the unattended front desk warning opens the duty
        // plan, the intrusion warning the guard plan. A regional user's capture notice opens an
        // inspection plan.
        MessageActivity centre = messageCentre("zhuguan");
        View warnings = page(centre, WarnFragment.class);
        tapText(warnings, "上海浦东店 前台 无人值守");
        open(centre, DutyDetailsActivity.class);
        tapText(warnings, "上海浦东店 展厅 检测到有人闯入");
        open(centre, GuardDetailsActivity.class);

        MessageActivity regional = messageCentre("daqu");
        tapText(page(regional, WarnFragment.class), "华东门店早巡 已完成抓拍");
        open(regional, InspectionDetailsActivity.class);
    }

    /** A warning whose plan has since been deleted says so and opens nothing. */
    @Test
    public void aWarningOfADeletedPlanSaysSo() {
        MessageActivity centre = messageCentre("dianzhang");
        // Plan 1 is deleted on the server before the tap, so the warning still lists but its plan
        // lookup fails.
        ask("antitheifplans/deleteAntitheifPlan", "id", "1");

        tapText(page(centre, WarnFragment.class), "上海浦东店 展厅 检测到有人闯入");
        awaitToast("该计划已删除！");
        // No screen may be started after the deleted-plan toast.
        assertEquals(null, org.robolectric.Shadows.shadowOf(centre).getNextStartedActivity());
    }

    /** 事件(n); an event notice opens the event, an ended meeting's notice plays its recording. */
    @Test
    public void eventAndLiveNoticesOpenTheEventOrTheRecording() {
        MessageActivity centre = messageCentre("dianzhang");
        tap(centre, R.id.event_rb);
        View notices = page(centre, EventFragment.class);
        waitFor(notices, "吴主管 申请验收");
        // Type "1" holds the notices, so the event tab's count is taken from that list.
        assertEquals("事件(" + unread("1") + ")", label(centre, R.id.event_rb));

        tapText(notices, "吴主管 申请验收");
        EventDetailsActivity event = open(centre, EventDetailsActivity.class);
        // The event screen receives actionId "2", and notice "11" is then polled until it reads as
        // read.
        assertEquals("2", event.getIntent().getStringExtra("actionId"));
        await("the notice marked read", () -> status("11").equals("0"));

        tapText(notices, "邀请您观看直播：新车型售后培训");
        Intent player = nextStarted(centre);
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        // The recording opens in an outside player via ACTION_VIEW, with the file path the server
        // reports for room 1.
        assertEquals(ask("lives/getLivingInfo", "roomId", "1").getAsJsonObject().get("filePath").getAsString(),
                player.getData().toString());
    }

    /** The 系统 tab shows the installed version. */
    @Test
    public void systemTabShowsTheInstalledVersion() throws Exception {
        MessageActivity centre = messageCentre("jishi1");
        tap(centre, R.id.system_rb);
        String version = centre.getPackageManager().getPackageInfo(centre.getPackageName(), 0).versionName;
        // A non-empty version keeps the label check from passing on the prefix alone.
        assertFalse(version.isEmpty());
        assertEquals("当前版本：" + version, label(page(centre, SystemFragment.class), R.id.version_tv));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in and opens the message centre from its hub tile, as the user does. */
    private MessageActivity messageCentre(String user) {
        // tiles(home) is called before the check so the hub is built. 下拉展开 is tapped only when
        // present, before the 消息中心 tile is looked up.
        HomeActivity home = home(user);
        tiles(home);
        if (find(home.getWindow().getDecorView(), "下拉展开") != null) {
            tapText(home, "下拉展开");
        }
        tapText(tiles(home), "消息中心");
        return open(home, MessageActivity.class);
    }

    /**
     * Returns the view of the first fragment of this type whose view exists, skipping fragments
     * not yet created. A missing page fails the test with the page's name.
     */
    private static View page(MessageActivity centre, Class<? extends Fragment> type) {
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Reads a tab label from the activity; the view with this id must be a RadioButton.
     */
    private static String label(MessageActivity centre, int id) {
        return ((RadioButton) centre.findViewById(id)).getText().toString();
    }

    /**
     * Reads a text from inside a page's view; the view with this id must be a TextView.
     */
    private static String label(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The user's messages of one type ("0" warnings, "1" notices) as the server holds them. */
    private com.google.gson.JsonArray messages(String type) {
        // The server's reply object keeps the list under "mList".
        return ask("messages/infoCenterList", "type", type).getAsJsonObject().getAsJsonArray("mList");
    }

    /**
     * Counts messages whose status is "1", the unread state; statuses 1, 0, 1 give 2.
     */
    private int unread(String type) {
        int n = 0;
        for (JsonElement m : messages(type)) {
            n += m.getAsJsonObject().get("status").getAsString().equals("1") ? 1 : 0;
        }
        return n;
    }

    private String status(String id) {
        // Searches warnings, then notices; an id in neither list fails the test.
        for (String type : new String[]{"0", "1"}) {
            for (JsonElement m : messages(type)) {
                if (m.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return m.getAsJsonObject().get("status").getAsString();
                }
            }
        }
        throw new AssertionError("no message " + id);
    }
}
