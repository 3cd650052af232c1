/*
 * Drives one camera screen through its controls and checks each effect where it lands: the open
 * streams and PTZ moves recorded by the device shadow, the PTZ requests and files in the server's
 * tables, the objects on the file host, and the intents the screen starts. Tests begin with
 * camera(user, index), then play the finger with tap, swipe and drag, and call passTime wherever a
 * timer decides the outcome, such as the stop after a turn or a clip's length. drag() sends a
 * four-step swipe across the time bar, which switches the screen between live video from the
 * camera and playback from the store's recorder. The helpers at the end read texts, hosted files
 * and running timer threads.
 */
package com.caltaren.smp.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.data.model.video.BDevice;
import com.caltaren.smp.event.eventcreate.EventCreateActivity;
import com.caltaren.smp.video.store.camera.CameraActivity;
import com.caltaren.smpserver.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import javax.imageio.ImageIO;
import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubs.device.ShadowJAYNetPlay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** One camera: live, turn and zoom, play back, screenshot and clip into the album. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest extends VideoTestBase {

    /** The live picture, pause, sound, HD/SD and full screen; leaving ends the stream. */
    @Test
    public void watchLive() {
        ActivityController<CameraActivity> c = camera("dianzhang", 0);
        CameraActivity cam = c.get();
        // Streams are keyed as serial#channel#value, and live video starts with a single stream
        // from the camera itself.
        assertTexts("[VS00011#1#700]", List.copyOf(device.streams().keySet()));
        assertEquals("live", stream("VS00011", 1).mode);
        assertEquals(View.GONE, cam.findViewById(R.id.camera_play_loading).getVisibility());
        assertEquals("高清", text(cam, R.id.tv_rate));

        // The play button toggles: the first tap pauses the live stream and the second resumes it.
        tap(cam, R.id.tb_camera_play_play);
        assertTrue(stream("VS00011", 1).paused);
        tap(cam, R.id.tb_camera_play_play);
        assertTrue(!stream("VS00011", 1).paused);
        tap(cam, R.id.tb_camera_play_voice);
        assertTrue(stream("VS00011", 1).audio);

        // Switching the rate relabels 高清 as 超清 and replaces the stream, so there is still one
        // stream open, under a new key, live again with the loading view hidden.
        tap(cam, R.id.tv_rate);
        settle();
        assertEquals("超清", text(cam, R.id.tv_rate));
        assertTexts("[VS00011#1#1000]", List.copyOf(device.streams().keySet()));
        assertEquals("live", stream("VS00011", 1).mode);
        assertEquals(View.GONE, cam.findViewById(R.id.camera_play_loading).getVisibility());

        tap(cam, R.id.iv_camera_play_full);
        // The screen only asks for landscape; the test applies it by setting the land qualifiers
        // and sending a configuration change, after which the toolbar is gone.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, cam.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        assertEquals(View.GONE, cam.findViewById(R.id.toolbar_camera_activity).getVisibility());

        // Taking the screen through pause, stop and destroy must close every stream it opened.
        c.pause().stop().destroy();
        assertTrue(device.streams().toString(), device.streams().isEmpty());
    }

    /** A swipe turns the camera the other way and stops it a second later; the zoom goes to the server. */
    @Test
    public void turnAndZoom() {
        CameraActivity cam = camera("dianzhang", 0).get();
        View picture = cam.findViewById(R.id.camera_play_view);
        // A swipe 120 pixels to the right logs a turn left at speed 5, the opposite of the finger;
        // the stop is logged once a second has passed.
        swipe(picture, 100, 100, 220, 110, 1);
        assertTexts("[VS00011#1 left 5]", device.ptzLog());
        passTime(Duration.ofSeconds(1));
        // A swipe 110 pixels down and 4 across turns the camera up, followed by its own stop a
        // second later.
        swipe(picture, 100, 50, 104, 160, 1);
        passTime(Duration.ofSeconds(1));
        assertTexts("[VS00011#1 left 5, VS00011#1 stop 0, VS00011#1 up 5, VS00011#1 stop 0]", device.ptzLog());

        tap(cam, R.id.iv_camera_play_in);
        // The zoom goes through the server: one row in ptzRequests, with the camera's device id
        // 11, type 5 and the command text.
        await("the zoom request", () -> table("ptzRequests").size() == 1);
        Map<String, Object> zoom = table("ptzRequests").get(0);
        assertEquals("11 5 放大", zoom.get("deviceId") + " " + zoom.get("type") + " " + zoom.get("command"));
        // Waits until the zoom-in button takes taps again before zooming out, which records type
        // 6.
        await("the zoom buttons back", () -> cam.findViewById(R.id.iv_camera_play_in).isClickable());
        tap(cam, R.id.iv_camera_play_out);
        await("the zoom-out request", () -> table("ptzRequests").size() == 2);
        assertEquals("6", table("ptzRequests").get(1).get("type"));

        // paused, a swipe turns nothing
        tap(cam, R.id.tb_camera_play_play);
        // With the stream paused, the same swipe adds nothing, so the log keeps its four entries.
        swipe(picture, 100, 100, 220, 110, 1);
        assertEquals(4, device.ptzLog().size());
    }

    /** Branch: a camera without a PTZ head refuses the zoom, and the screen says so. */
    @Test
    public void zoomRefusedWithoutPtzHead() {
        // Camera index 1 has no PTZ head: the screen shows the failure toast, gives the button
        // back, and nothing reaches ptzRequests.
        CameraActivity cam = camera("dianzhang", 1).get();
        tap(cam, R.id.iv_camera_play_in);
        await("the refusal", () -> "请求失败,请重试！".equals(toast()));
        assertTrue(cam.findViewById(R.id.iv_camera_play_in).isClickable());
        assertTrue(table("ptzRequests").isEmpty());
    }

    /** A past day plays back from 08:00; a drag plays back from there, fast-forwards; 实时 returns to live. */
    @Test
    public void playBack() {
        CameraActivity cam = camera("dianzhang", 0).get();
        RecyclerView dates = (RecyclerView) cam.findViewById(R.id.rv_camera_play_date);
        // The last row is taken as today, so row n - 2 is yesterday; its label is the two-digit
        // month, a dash and the two-digit day.
        int n = dates.getAdapter().getItemCount();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        TextView day = (TextView) row(dates, n - 2).findViewById(R.id.date_choose_tv);
        assertEquals(String.format("%1$tm-%1$td", yesterday), day.getText().toString());
        day.performClick();
        settle();
        passTime(Duration.ofMillis(200));
        // The expected start is yesterday at 08:00:00.000 local time, compared in whole seconds
        // with the stream's playbackFrom.
        yesterday.set(Calendar.HOUR_OF_DAY, 8);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        // playback comes from the store's recorder (NVR001, channel 1 is this camera)
        assertTexts("[NVR001#1#0]", List.copyOf(device.streams().keySet()));
        ShadowJAYNetPlay.Stream s = stream("NVR001", 1);
        assertEquals("playback", s.mode);
        assertEquals(yesterday.getTimeInMillis() / 1000, s.playbackFrom);
        assertEquals(View.GONE, cam.findViewById(R.id.camera_play_loading).getVisibility());

        // Dragging 100 pixels to the right moves the time bar back, so playback now starts earlier
        // than 08:00.
        drag(cam, 100);
        s = stream("NVR001", 1);
        assertTrue(s.playbackFrom < yesterday.getTimeInMillis() / 1000);
        assertEquals(View.VISIBLE, cam.findViewById(R.id.iv_speed_play).getVisibility());
        int[] icons = {R.drawable.kj_2, R.drawable.kj_4, R.drawable.kj_8, R.drawable.kj_1};
        // Each tap steps the speed level and its icon: levels 1, 2, 3 and then back to 0, with
        // kj_2, kj_4, kj_8 and kj_1; (i + 1) % 4 gives 1 for i = 0 and 0 for i = 3.
        for (int i = 0; i < icons.length; i++) {
            tap(cam, R.id.iv_speed_play);
            assertEquals((i + 1) % 4, stream("NVR001", 1).speedLevel);
            assertEquals(icons[i], Shadows.shadowOf(cam.findViewById(R.id.iv_speed_play).getBackground())
                    .getCreatedFromResId());
        }

        // Tapping tv_camera_play_flush ends playback: the recorder stream closes, the camera's
        // live stream opens again and the speed button hides.
        tap(cam, R.id.tv_camera_play_flush);
        settle();
        assertTexts("[VS00011#1#700]", List.copyOf(device.streams().keySet()));
        assertEquals("live", stream("VS00011", 1).mode);
        assertEquals(View.GONE, cam.findViewById(R.id.iv_speed_play).getVisibility());
    }

    /** Branch: a drag to more than 10 s ago plays back; a drag to within 10 s of now goes live. */
    @Test
    public void seekNearNowGoesLive() {
        CameraActivity cam = camera("dianzhang", 0).get();
        // Taken in seconds before the drag, so a playback start more than 10 s earlier shows that
        // the drag went into the past.
        long before = System.currentTimeMillis() / 1000;
        drag(cam, 100);
        ShadowJAYNetPlay.Stream s = stream("NVR001", 1);
        assertEquals("playback", s.mode);
        assertTrue(s.playbackFrom + " < " + before, s.playbackFrom < before - 10);
        // During playback the rate button takes no taps.
        assertTrue(!cam.findViewById(R.id.tv_rate).isClickable());

        // A 400-pixel drag to the left moves forward past the earlier 100-pixel drag to near now,
        // so the screen returns to the camera's live stream and the rate button takes taps again.
        drag(cam, -400);
        assertTexts("[VS00011#1#700]", List.copyOf(device.streams().keySet()));
        assertEquals("live", stream("VS00011", 1).mode);
        assertTrue(cam.findViewById(R.id.tv_rate).isClickable());
    }

    /** A screenshot goes to the file host and the album, then becomes an event if the user wants. */
    @Test
    public void screenshotIntoAlbum() throws Exception {
        CameraActivity cam = camera("dianzhang", 0).get();
        tap(cam, R.id.iv_printscreen);
        // Before any screenshot, the print-screen button only shows the toast 请先截图.
        assertEquals("请先截图", toast());

        int files = table("files").size();
        tap(cam, R.id.iv_camera_screenshot);
        // The upload has finished by the time this dialog shows, so the table can be read right
        // after.
        awaitDialog("图片上传成功是否创建事件?");
        List<Map<String, Object>> rows = table("files");
        assertEquals(files + 1, rows.size());
        Map<String, Object> shot = rows.get(rows.size() - 1);
        String key = String.valueOf(shot.get("key"));
        // The new row holds source 4, like the album's photos, with user 7, device 11 and store 1.
        assertEquals("4 7 11 1", shot.get("source") + " " + shot.get("userId") + " " + shot.get("deviceId") + " "
                + shot.get("storeId"));
        assertTrue(key, key.startsWith("smartcat-app/user/pic/android/7/"));
        // The local copy is named by the key's last path segment under ConstantMgr.FILE_PATH; it
        // must decode as an image and match the hosted object byte for byte.
        File local = new File(ConstantMgr.FILE_PATH, key.substring(key.lastIndexOf('/') + 1));
        assertNotNull(ImageIO.read(local));
        assertArrayEquals(java.nio.file.Files.readAllBytes(local.toPath()), hosted(key));

        // awaitDialog is called again to get the dialog itself and press its 确认 button.
        findText(awaitDialog("图片上传成功是否创建事件?").getWindow().getDecorView(), "确认").performClick();
        Intent event = nextStarted(cam);
        assertEquals(EventCreateActivity.class.getName(), event.getComponent().getClassName());
        BFile file = (BFile) event.getSerializableExtra("mList");
        // The event gets the uploaded file, with its row id, its key as the address and store id
        // 1, together with the camera's serial.
        assertEquals(shot.get("id") + " " + key + " 1", file.getFileId() + " " + file.getFileUrl() + " " + file.getStoreId());
        assertEquals("VS00011", ((BDevice) event.getSerializableExtra("device")).getVideoSn());

        // Once a screenshot exists, the print-screen button starts an event again with the same
        // file rather than a new upload.
        tap(cam, R.id.iv_printscreen);
        Intent again = nextStarted(cam);
        assertEquals(file.getFileId(), ((BFile) again.getSerializableExtra("mList")).getFileId());
        assertEquals("1", ((BFile) again.getSerializableExtra("mList")).getStoreId());
    }

    /** A clip under 18 s is refused; a longer one goes to the file host and the album. */
    @Test
    public void clipIntoAlbum() throws Exception {
        CameraActivity cam = camera("dianzhang", 0).get();
        int files = table("files").size();
        tap(cam, R.id.iv_camera_videotape);
        assertEquals(View.VISIBLE, cam.findViewById(R.id.ll_camera_play_record).getVisibility());
        assertTrue(stream("VS00011", 1).isRecording());
        // Five seconds on the clock is under the 18 s minimum, so stopping brings the refusal
        // dialog and adds no row.
        passTime(Duration.ofSeconds(5));
        tap(cam, R.id.iv_camera_videotape);
        awaitDialog("录像时长需超过18秒");
        settle();
        assertEquals(files, table("files").size());

        tap(cam, R.id.iv_camera_videotape);
        // Nineteen seconds clears the minimum, and the clip is uploaded as source 5 under an .mp4
        // key.
        passTime(Duration.ofSeconds(19));
        tap(cam, R.id.iv_camera_videotape);
        awaitDialog("录像成功");
        List<Map<String, Object>> rows = table("files");
        assertEquals(files + 1, rows.size());
        Map<String, Object> clip = rows.get(rows.size() - 1);
        String key = String.valueOf(clip.get("key"));
        assertEquals("5 7 11", clip.get("source") + " " + clip.get("userId") + " " + clip.get("deviceId"));
        assertTrue(key, key.startsWith("smartcat-app/user/video/android/7/") && key.endsWith(".mp4"));
        byte[] mp4 = hosted(key);
        // Bytes 4 to 7 of an MP4 file name its first box, ftyp.
        assertEquals("ftyp", new String(mp4, 4, 4, "US-ASCII"));
        int ms = java.nio.ByteBuffer.wrap(mp4, 28 + 8 + 24, 4).getInt();   // ftyp, moov head, mvhd up to its duration
        // The value is read as milliseconds, so a 19 s recording must give 19000 to 19999.
        assertTrue("clip of " + ms + " ms", ms >= 19000 && ms < 20000);
    }

    /** Branch: a drag while recording ends the recording, and the record button, timer row and clock say so. */
    @Test
    public void seekEndsRecording() {
        CameraActivity cam = camera("dianzhang", 0).get();
        tap(cam, R.id.iv_camera_videotape);
        assertTrue(stream("VS00011", 1).isRecording());
        // A drag while recording switches to playback from the recorder, hides the timer row and
        // resets the record button to xq_video.
        drag(cam, 100);
        assertEquals("playback", stream("NVR001", 1).mode);
        assertEquals(View.GONE, cam.findViewById(R.id.ll_camera_play_record).getVisibility());
        assertEquals(R.drawable.xq_video, Shadows.shadowOf(cam.findViewById(R.id.iv_camera_videotape).getBackground())
                .getCreatedFromResId());
        // Recording again now records the playback stream.
        tap(cam, R.id.iv_camera_videotape);
        assertTrue(stream("NVR001", 1).isRecording());
        assertEquals(View.VISIBLE, cam.findViewById(R.id.ll_camera_play_record).getVisibility());
    }

    /** A screenshot after a drag is stamped with the dragged-to time. */
    @Test
    public void screenshotAfterDragStampedThen() throws Exception {
        CameraActivity cam = camera("dianzhang", 0).get();
        drag(cam, 100);
        long from = stream("NVR001", 1).playbackFrom;
        tap(cam, R.id.iv_camera_screenshot);
        awaitDialog("图片上传成功是否创建事件?");
        List<Map<String, Object>> rows = table("files");
        // fileTime is parsed in the default time zone and cut to seconds to compare with
        // playbackFrom, allowing 5 s either way.
        long stamped = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .parse(String.valueOf(rows.get(rows.size() - 1).get("fileTime"))).getTime() / 1000;
        assertTrue(stamped + " vs " + from, Math.abs(stamped - from) <= 5);
    }

    /** A screen left while playing back, after a drag, plays back from there again when the user comes back. */
    @Test
    public void playbackGoesOnAfterComingBack() {
        ActivityController<CameraActivity> c = camera("dianzhang", 0);
        drag(c.get(), 100);
        long from = stream("NVR001", 1).playbackFrom;
        // After a pause and resume, the recorder stream opens again from the same second, not from
        // live video or from 08:00.
        c.pause().resume();
        settle();
        assertTexts("[NVR001#1#0]", List.copyOf(device.streams().keySet()));
        assertEquals("playback", stream("NVR001", 1).mode);
        assertEquals(from, stream("NVR001", 1).playbackFrom);
    }

    /** Leaving the screen ends its control-bar timer thread. */
    @Test
    public void leavingEndsControlTimer() throws Exception {
        // Counted before opening, since threads from other screens in this JVM may still be
        // running; opening adds exactly one.
        int before = controlTimers();
        ActivityController<CameraActivity> c = camera("dianzhang", 0);
        assertEquals(before + 1, controlTimers());
        c.pause().stop().destroy();
        // The thread ends on its own after destroy, so the count is polled every 20 ms for up to 5
        // seconds.
        long end = System.nanoTime() + 5_000_000_000L;
        while (controlTimers() > before && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        assertEquals(before, controlTimers());
    }

    /** The control-bar timer threads of camera screens now running. */
    private static int controlTimers() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Matched by class name, since the thread class is nested inside CameraActivity.
            if (t.isAlive() && t.getClass().getName().endsWith("CameraActivity$CountTimeThread")) {
                n++;
            }
        }
        return n;
    }

    /** An object on the server's file host. */
    private byte[] hosted(String key) throws Exception {
        // The object's address is the server URL, then the bucket Files.BUCKET, then the key; any
        // response other than HTTP 200 fails the test.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + Files.BUCKET + "/"
                + key).openConnection();
        assertEquals(200, c.getResponseCode());
        try (java.io.InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private static String text(CameraActivity cam, int id) {
        return ((TextView) cam.findViewById(id)).getText().toString();
    }

    /** A finger moved over a view from one point to another in a number of steps. */
    private static void swipe(View v, float x0, float y0, float x1, float y1, int steps) {
        // Event times are spaced 20 ms per step after the down, with the up at 100 ms, so with the
        // 1 or 4 steps used here the moves fall between 20 and 80 ms; this code does not move the
        // clock itself.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= steps; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        settle();
    }

    /** Drags the 24 h time bar by dx pixels (to the right goes back in time), once it has been drawn. */
    private static void drag(CameraActivity cam, float dx) {
        View bar = cam.findViewById(R.id.camera_play_seek);
        // Bitmap.createBitmap rejects a width or height of zero, so the bar must already be laid
        // out; the bar draws once into this throwaway bitmap before the swipe.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        float x0 = bar.getWidth() / 2f;
        // The swipe runs along y 10 from the middle of the bar, so dx is measured from the middle
        // whatever the earlier drags did.
        swipe(bar, x0, 10, x0 + dx, 10, 4);
    }
}
