package com.caltaren.smp.video.live;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.caltaren.smp.R;
import com.caltaren.smp.live.OnLineLiveActivity;
import com.tencent.livesdk.LiveCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The viewer's screen: watch a meeting, ask to speak on camera and leave, chat. */
@RunWith(RobolectricTestRunner.class)
public class LiveWatchTest extends LiveTestBase {

    private static long count(Peer p, String message) {
        return Collections.frequency(p.got(), message);
    }

    /**
     * The viewer sees the host's picture and the time, says he came in (the host is told, the server
     * counts him); when the host leaves, a panel says so; leaving tells the host and the server, and the
     * screen's timer stops.
     */
    @Test
    public void watchAMeeting() {
        Peer sgm = peer("sgm");
        ActivityController<LiveWactherActivity> c = watch(sgm);
        LiveWactherActivity w = c.get();
        assertEquals("sgm", shown(w, 0));
        await("the counts", () -> text(w, R.id.tv_live_watcher_number).equals("1"));
        assertEquals("4", text(w, R.id.tv_invite_viewer));
        assertEquals(List.of("dianzhang: 周店长加入房间", "dianzhang #1 "), sgm.got());
        assertEquals("[7]", String.valueOf(meeting(2).get("watching")));
        passTime(Duration.ofSeconds(2));
        assertEquals("00:00:02", text(w, R.id.chronometer_live_host_time));

        sgm.device.sendCustomCmd(4, "", null);
        sgm.device.quitRoom();
        await("the host-left panel", () -> shows(w, R.id.ll_host_leave));
        assertFalse(shows(w, R.id.iv_live_footer));

        tap(w, R.id.ll_host_leave);
        assertTrue(w.isFinishing());
        c.pause().stop().destroy();
        await("the server told", () -> String.valueOf(meeting(2).get("watching")).equals("[]"));
        assertEquals(List.of(), LiveCloud.get().members(room(2)));
        String time = text(w, R.id.chronometer_live_host_time);
        passTime(Duration.ofSeconds(2));
        assertEquals(time, text(w, R.id.chronometer_live_host_time));
    }

    /** Branch: the host has left the room just as the viewer opens the meeting: he is told and the screen closes. */
    @Test
    public void openAMeetingWhoseRoomIsGone() {
        Peer sgm = peer("sgm").hosts(2);
        OnLineLiveActivity list = meetings("dianzhang");
        sgm.device.quitRoom();
        tapMeeting(list.getWindow().getDecorView(), "季度服务标准宣讲");
        LiveWactherActivity w = launched(list, LiveWactherActivity.class).get();
        awaitToast("加入房间失败！");
        assertTrue(w.isFinishing());
    }

    /**
     * The viewer asks to speak (the host gets his label), takes it back, asks again; accepted, he is on
     * camera in a small picture; he leaves the mic; on camera again, a phone call takes him off once, however
     * often the screen went to the background.
     */
    @Test
    public void askToSpeakOnCameraAndLeave() {
        Peer sgm = peer("sgm");
        ActivityController<LiveWactherActivity> c = watch(sgm);
        LiveWactherActivity w = c.get();
        tap(w, R.id.iv_live_footer_mic);
        assertEquals("dianzhang #2049 上海浦东店-店长-周店长", last(sgm));
        popup().getContentView().findViewById(R.id.canle_wheat).performClick();
        assertEquals("dianzhang #2061 周店长", last(sgm));

        tap(w, R.id.iv_live_footer_mic);
        assertEquals(2, count(sgm, "dianzhang #2049 上海浦东店-店长-周店长"));
        sgm.device.sendCustomCmd(1798, "", "dianzhang");
        awaitToast("连麦成功！");
        assertEquals("dianzhang", shown(w, 1));
        assertTrue(shows(w, R.id.iv_live_change_camera));

        tap(w, R.id.iv_live_footer_mic);
        popup().getContentView().findViewById(R.id.btn_canle).performClick();
        await("off camera", () -> shown(w, 1) == null);
        assertEquals(1, count(sgm, "dianzhang #2050 "));

        tap(w, R.id.iv_live_footer_mic);
        sgm.device.sendCustomCmd(1798, "", "dianzhang");
        await("on camera again", () -> "dianzhang".equals(shown(w, 1)));
        c.pause().resume().pause().resume();
        TelephonyManager phone = (TelephonyManager) w.getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        await("off camera for the call", () -> shown(w, 1) == null);
        settle();
        assertEquals(2, count(sgm, "dianzhang #2050 "));
    }

    /**
     * From a PC host: in a meeting hosted on a PC the mic button shows only with the host's invite;
     * accepted, the viewer is on camera and the host is told; cut off, the button goes again.
     */
    @Test
    public void acceptAPcHostsInvite() {
        Peer sgm = peer("sgm");
        int meeting = sgm.call("lives/createLive", "createrId", sgm.id(), "liveName", "PC端宣讲", "startTime",
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), "duration", "600",
                "viewerIds", "7", "application", "会议", "storeIds", "1", "createPlatform", "PC")
                .getAsJsonObject().get("roomId").getAsInt();
        LiveWactherActivity w = watch(sgm, meeting, "PC端宣讲").get();
        assertFalse(shows(w, R.id.iv_live_footer_mic));
        sgm.device.sendCustomCmd(2049, "", "dianzhang");
        await("the invite", () -> popup().isShowing() && popup().getContentView().findViewById(R.id.pc_btn_canle) != null);
        assertTrue(shows(w, R.id.iv_live_footer_mic));
        popup().getContentView().findViewById(R.id.pc_btn_canle).performClick();
        await("on camera", () -> "dianzhang".equals(shown(w, 1)));
        assertEquals("dianzhang #2064 ", last(sgm));
        sgm.device.sendCustomCmd(2057, "", "dianzhang");
        await("off camera", () -> shown(w, 1) == null);
        assertEquals("dianzhang #2050 ", last(sgm));
        assertFalse(shows(w, R.id.iv_live_footer_mic));
    }

    private static String last(Peer p) {
        List<String> got = p.got();
        return got.get(got.size() - 1);
    }

    /** A chat line goes to the room and shows in the viewer's list; one over 160 bytes is refused. */
    @Test
    public void chat() {
        Peer sgm = peer("sgm");
        LiveWactherActivity w = watch(sgm).get();
        say(w, "大家好");
        assertTrue(texts(w.findViewById(R.id.rv_live_message)).contains("周店长:大家好"));
        assertEquals("dianzhang: 周店长:大家好", last(sgm));

        sgm.device.sendGroupText("王总部:欢迎");
        await("the host's line", () -> texts(w.findViewById(R.id.rv_live_message)).contains("王总部:欢迎"));

        int before = sgm.got().size();
        say(w, String.join("", Collections.nCopies(54, "好")));
        awaitToast("消息过长");
        assertEquals(before, sgm.got().size());
        say(w, String.join("", Collections.nCopies(160, "a")));
        assertEquals(before + 1, sgm.got().size());
    }

    private static void say(LiveWactherActivity w, String line) {
        tap(w, R.id.iv_live_footer_message);
        Dialog input = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) input.findViewById(R.id.input_message)).setText(line);
        input.findViewById(R.id.message_send).performClick();
        settle();
    }
}
