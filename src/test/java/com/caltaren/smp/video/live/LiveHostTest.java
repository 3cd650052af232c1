package com.caltaren.smp.video.live;

import android.view.View;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;

import com.caltaren.smp.R;
import com.caltaren.smp.live.OnLineLiveActivity;
import com.caltaren.smp.video.live.publisher.LiveVideoActivity;
import com.tencent.livesdk.LiveCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The host's screen: host a meeting, take viewers on camera and cut them off. */
@RunWith(RobolectricTestRunner.class)
public class LiveHostTest extends LiveTestBase {

    /** The host's meeting 2 (季度服务标准宣讲, sgm), opened from his list and started. */
    private LiveVideoActivity live() {
        OnLineLiveActivity list = meetings("sgm");
        tapMeeting(list.getWindow().getDecorView(), "季度服务标准宣讲");
        LiveVideoActivity host = open(list, LiveVideoActivity.class);
        tap(host, R.id.tv_live_publisher_live);
        await("the meeting live", () -> status(2) == 2);
        return host;
    }

    private int status(int meeting) {
        return ((Number) meeting(meeting).get("status")).intValue();
    }

    /**
     * The host starts his meeting (camera, recording, timer, the server marks it live), sees who is
     * invited and who is watching, and ends it: the viewers are told and the recording is kept for replay.
     */
    @Test
    public void hostAMeeting() {
        OnLineLiveActivity list = meetings("sgm");
        View rows = list.getWindow().getDecorView();
        assertEquals(List.of("直播名称：季度服务标准宣讲|我的直播", "直播名称：新车型售后培训|可回看"), rows(rows));
        tapMeeting(rows, "季度服务标准宣讲");
        LiveVideoActivity host = open(list, LiveVideoActivity.class);
        int planned = Integer.parseInt(String.valueOf(meeting(2).get("duration")));
        assertEquals(String.format("%02d:%02d:%02d", planned / 3600, planned / 60 % 60, planned % 60),
                text(host, R.id.tv_live_duration_time));
        assertNull(shown(host, 0));
        tap(host, R.id.tv_live_publisher_live);
        await("the meeting live", () -> status(2) == 2);
        assertEquals("sgm", shown(host, 0));
        assertEquals("smartKitty_2_sgm", LiveCloud.get().recording());
        assertFalse(shows(host, R.id.tv_live_publisher_live));
        refresh(list);
        await("the list", () -> rows(rows).equals(List.of("直播名称：季度服务标准宣讲|直播中", "直播名称：新车型售后培训|可回看")));

        Peer viewer = peer("dianzhang").watches(2, "周店长");
        await("the viewer counted", () -> text(host, R.id.tv_live_watcher_number).equals("1"));
        assertEquals("4", text(host, R.id.tv_invite_viewer));
        assertTrue(texts(host.findViewById(R.id.rv_live_message)).contains("周店长加入房间"));
        tap(host, R.id.ll);
        PopupWindow names = popup();
        RecyclerView rv = (RecyclerView) names.getContentView().findViewById(R.id.popu_viewer);
        layout(rv);
        assertEquals(List.of("李大区", "孙经销", "店长-周店长", "店长-沈店长"), texts(rv));
        names.dismiss();

        passTime(Duration.ofSeconds(3));
        assertEquals("00:00:03", text(host, R.id.chronometer_live_host_time));

        tap(host, R.id.iv_live_close);
        tapDialog("确定");
        await("the host gone", host::isFinishing);
        assertTrue(viewer.got().toString(), viewer.got().contains("sgm #4 "));
        await("the meeting ended", () -> status(2) == 1);
        assertEquals("smartcat-app/live/record/smartKitty_2_sgm.mp4", meeting(2).get("filePath"));
        assertNull(LiveCloud.get().recording());
        assertEquals(List.of("dianzhang"), LiveCloud.get().members(room(2)));
        refresh(list);
        await("the list", () -> rows(rows).equals(List.of("直播名称：季度服务标准宣讲|可回看", "直播名称：新车型售后培训|可回看")));
        tapMeeting(rows, "季度服务标准宣讲");
        String recording = nextStarted(list).getData().toString();
        assertEquals(server.url() + "com-caltaren-smartcat/smartcat-app/live/record/smartKitty_2_sgm.mp4", recording);
        assertTrue(onFileHost(recording));
    }

    /** A viewer asks the host to speak on camera, as the viewer's app does; the host's request popup shows. */
    private void asks(Peer viewer, String label) {
        viewer.device.sendCustomCmd(2049, label, "sgm");
        await("the request of " + label, () -> popup().getContentView().findViewById(R.id.tv_apply_watcher) != null
                && popup().isShowing() && texts(popup().getContentView()).contains(label + "申请连麦中..."));
    }

    /** The viewer's app on the host's answer: 1798 puts him on camera, 2057 takes him off and says so (2050). */
    private static void answers(Peer viewer) {
        List<String> got = viewer.got();
        String last = got.get(got.size() - 1);
        if (last.equals("sgm #1798 ")) {
            viewer.device.changeRole("LiveGuest", true, true);
        } else if (last.equals("sgm #2057 ")) {
            viewer.device.changeRole("Guest", false, false);
            viewer.device.sendCustomCmd(2050, "", "sgm");
        } else {
            throw new AssertionError("no answer for " + got);
        }
    }

    /**
     * The host accepts three viewers on camera (each the one his request popup names, their ids not in
     * the order they asked), and no fourth; he cuts off the one shown in a small picture (his picture goes,
     * the fourth can then be taken from the request list), and a second tap on its button sends nothing.
     */
    @Test
    public void acceptAndCutCoHosts() {
        LiveVideoActivity host = live();
        Peer dianzhang = peer("dianzhang").watches(2, "周店长");
        Peer daqu = peer("daqu").watches(2, "李大区");
        Peer gz = peer("gzdianzhang").watches(2, "沈店长");
        Peer jxs = peer("jxs").watches(2, "孙经销");
        for (Peer p : List.of(dianzhang, daqu, gz)) {
            asks(p, p.user);
            popup().getContentView().findViewById(R.id.canle_wheat).performClick();
            idle();
            answers(p);
        }
        assertEquals(List.of("sgm", "dianzhang", "daqu", "gzdianzhang"),
                List.of(shown(host, 0), shown(host, 1), shown(host, 2), shown(host, 3)));
        assertTrue(shows(host, R.id.iv_dd_gd1) && shows(host, R.id.iv_dd_gd2) && shows(host, R.id.iv_dd_gd3));

        asks(jxs, "jxs");
        popup().getContentView().findViewById(R.id.canle_wheat).performClick();
        awaitToast("连麦数量最多为3个");
        assertFalse(jxs.got().contains("sgm #1798 "));

        tap(host, R.id.iv_dd_gd1);
        tap(host, R.id.iv_dd_gd1);
        assertEquals(1, java.util.Collections.frequency(dianzhang.got(), "sgm #2057 "));
        assertFalse(daqu.got().contains("sgm #2057 "));
        answers(dianzhang);
        await("dianzhang's picture gone", () -> !shows(host, R.id.iv_dd_gd3));
        assertEquals(List.of("sgm", "daqu", "gzdianzhang"), List.of(shown(host, 0), shown(host, 1), shown(host, 2)));
        assertNull(shown(host, 3));

        tap(host, R.id.iv_live_footer_mic);
        RecyclerView requests = (RecyclerView) popup().getContentView().findViewById(R.id.rv_popup_recycler);
        tapText(requests, "jxs申请中...");
        answers(jxs);
        assertEquals("jxs", shown(host, 3));
    }
}
