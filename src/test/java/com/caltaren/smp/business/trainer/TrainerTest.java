/*
 * Robolectric tests that sign in as the trainer and drive the plan list, a plan's task tiles and
 * each task screen against the fake server that WorkTestBase provides. Most tests call openPlan
 * first, then tap a tile and its popup's 进入 button; the started intent shows which screen the
 * task's kind leads to. Camera and gallery are played by the test: it reads the intent the screen
 * started, writes a JPEG where that intent asked, and delivers a result back to the screen. The
 * taskStores rows that taskAt finds are then read to check what was handed in. The @Before step
 * signs out of the live service first.
 */
package com.caltaren.smp.business.trainer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.caltaren.smp.R;
import com.caltaren.smp.business.WorkTestBase;
import com.caltaren.smp.business.trainer.task.AbortMssionActivity;
import com.caltaren.smp.business.trainer.task.TaskPhotoActivity;
import com.caltaren.smp.business.trainer.task.TaskVideoActivity;
import com.caltaren.smp.business.trainer.task.TrainerPlanActivity;
import com.caltaren.smp.business.trainer.task.UploadActivity;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrainerTest extends WorkTestBase {

    /**
     * The plan list screen, set by openPlan or by the first test, which later returns to it
     * through comeBack.
     */
    private Opened<TrainerPlanListActivity> plans;
    /**
     * The open plan screen that tiles() and tapEnter read, so openPlan must run before either is
     * used.
     */
    private Opened<TrainerPlanActivity> plan;

    /** The live service is kept for the process: start each test signed out, as a fresh app would be. */
    @Before
    public void signedOutOfTheLiveService() {
        // Logs out only when a login is active, and passes no callback.
        if (ILiveLoginManager.getInstance().isLogin()) {
            ILiveLoginManager.getInstance().iLiveLogout(null);
        }
    }

    /**
     * Looks the tile list up again on every call, so it reflects the current filter and sort.
     */
    private RecyclerView tiles() {
        return (RecyclerView) plan.screen.findViewById(R.id.rv_trainer_plan);
    }

    /** Logs in as the trainer, opens the plan list from the 工作台 tab and the first plan (上海浦东店). */
    private void openPlan() {
        // Signs in as the trainer role through the base class.
        roleHome("neixun");
        plans = open(home, TrainerPlanListActivity.class);
        RecyclerView rv = (RecyclerView) plans.screen.findViewById(R.id.rv_trainer_plan_list);
        // Tapping row 0 before the three plans load would find no row to tap.
        await("the plans", () -> rows(rv) == 3);
        tapRow(plans.screen, rv, 0, 0);
        plan = open(plans.screen, TrainerPlanActivity.class);
        // Waits for the four pending tiles so that later index lookups by task name see the full
        // list.
        await("the pending tasks", () -> rows(tiles()) == 4);
    }

    /**
     * Reads the newest popup the application has shown; it is null before any popup appears, so
     * callers check for null first.
     */
    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the task tile with this name and, in the task's popup, 进入. */
    private void tapEnter(String task) {
        // Finds the tile by its name rather than by position, because the filter and sort options
        // reorder the tiles.
        int i = column(plan.screen, tiles(), R.id.tv_trainer_task_name).indexOf(task);
        tapRow(plan.screen, tiles(), i, 0);
        // The popup and its content appear after the tap, so the test waits until the enter button
        // exists before clicking it.
        await("the task's content", () -> popup() != null && popup().isShowing()
                && popup().getContentView().findViewById(R.id.tv_trainer_task_enter) != null);
        popup().getContentView().findViewById(R.id.tv_trainer_task_enter).performClick();
    }

    /** The intent of the screen a task's 进入 starts. */
    private Intent enter(String task) {
        // Returns only the started intent and leaves the plan screen in front, so the caller can
        // enter another task afterwards.
        tapEnter(task);
        return nextStarted(plan.screen);
    }

    /**
     * Taps the task's 进入 and opens the started screen as the given activity type.
     */
    private <T extends Activity> Opened<T> enter(String task, Class<T> type) {
        tapEnter(task);
        return open(plan.screen, type);
    }

    /**
     * Scans taskId's rows and matches storeId as text after dropping ".0", so a stored 1.0 becomes
     * "1" and equals the "1" passed in. If no row matches, it fails with an AssertionError.
     */
    private Map<String, Object> taskAt(Object taskId, Object storeId) {
        for (Map<String, Object> ts : server.db().where("taskStores", "taskId", taskId)) {
            if (String.valueOf(ts.get("storeId")).replace(".0", "").equals(String.valueOf(storeId))) {
                return ts;
            }
        }
        throw new AssertionError("no task " + taskId + " at " + storeId);
    }

    /** A photo the phone's camera (or gallery) has, as a JPEG file. */
    private static File photo(File file) throws Exception {
        // Creates the folder, then writes a blank 320×240 RGB image as a JPEG.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The camera app, opened by the screen, takes a picture to the place it was asked to and returns. */
    private static void takePicture(Activity screen, Intent data) throws Exception {
        // The screen must already have started the camera; otherwise this intent would be some
        // other one and the action check fails.
        Intent camera = nextStarted(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file is written under the name the screen chose for the output, so the screen finds
        // its picture where it expects it.
        String name = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        photo(new File(ConstantMgr.FILE_PATH, name));
        // Delivers RESULT_OK with the given data; the upload test passes null, and the evidence
        // tests pass an empty intent.
        Shadows.shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, data);
    }

    /**
     * The trainer's running plans (the unread one marked), a plan's pending, done and all tasks, the
     * order by duration, and a task's content with how far each store is.
     */
    @Test
    public void workThroughAPlansTasks() {
        roleHome("neixun");
        plans = open(home, TrainerPlanListActivity.class);
        RecyclerView rv = (RecyclerView) plans.screen.findViewById(R.id.rv_trainer_plan_list);
        await("the plans", () -> rows(rv) == 3);
        // Plan names in list order; the two inspections belong to different stores, as the next
        // line checks.
        assertEquals(Arrays.asList("门店形象巡检", "门店形象巡检", "服务流程辅导"), column(plans.screen, rv, R.id.tv_trainer_plan_list_name));
        assertEquals(Arrays.asList("上海浦东店", "杭州西湖店", "上海浦东店"), column(plans.screen, rv, R.id.tv_trainer_plan_list_store));
        // The running tab's label counts unread plans, and exactly one plan is unread here.
        await("the unread count", () -> text(plans.screen.getWindow().getDecorView(), R.id.rb_trainer_plan_running).equals("进行中(1)"));
        // Only the unread first plan shows its marker; the third plan does not.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tv_trainer_plan_list_unread).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(2).findViewById(R.id.tv_trainer_plan_list_unread).getVisibility());

        tapRow(plans.screen, rv, 0, 0);
        plan = open(plans.screen, TrainerPlanActivity.class);
        // The first row opens plan "1", which the later read check and openPlan rely on.
        assertEquals("1", plan.intent.getStringExtra("planId"));
        await("the pending tasks", () -> rows(tiles()) == 4);
        assertEquals(Arrays.asList("门头外观取证", "展厅视频巡检", "接待流程记录", "培训签到表"),
                column(plan.screen, tiles(), R.id.tv_trainer_task_name));

        // The play popup's first option switches to done tasks, so the label and the single tile
        // change together.
        tap(plan.screen, R.id.rl_trainer_plan_play);
        popup().getContentView().findViewById(R.id.tv_popup_trainer_one).performClick();
        assertEquals("已完成任务", text(plan.screen.getWindow().getDecorView(), R.id.tv_trainer_plan_play));
        assertEquals(Arrays.asList("5S自查照片"), column(plan.screen, tiles(), R.id.tv_trainer_task_name));
        tap(plan.screen, R.id.rl_trainer_plan_play);
        // The second option shows all tasks: 5 tiles, the 4 pending plus the 1 done.
        popup().getContentView().findViewById(R.id.tv_popup_trainer_two).performClick();
        assertEquals(5, rows(tiles()));
        tap(plan.screen, R.id.rl_trainer_plan_time);
        // The long option of the time popup puts these two tasks at the head of the list.
        popup().getContentView().findViewById(R.id.tv_popup_trainer_long).performClick();
        assertEquals(Arrays.asList("展厅视频巡检", "接待流程记录"), column(plan.screen, tiles(), R.id.tv_trainer_task_name).subList(0, 2));
        tap(plan.screen, R.id.rl_trainer_plan_play);
        // Switching back to pending restores the 4 tiles.
        popup().getContentView().findViewById(R.id.tv_popup_trainer_one).performClick();
        assertEquals(4, rows(tiles()));

        // Looked up by name because the duration sort has moved the tiles.
        int i = column(plan.screen, tiles(), R.id.tv_trainer_task_name).indexOf("接待流程记录");
        tapRow(plan.screen, tiles(), i, 0);
        await("the task's content", () -> popup() != null && popup().isShowing()
                && popup().getContentView().findViewById(R.id.rv_task_content) != null);
        RecyclerView lines = (RecyclerView) popup().getContentView().findViewById(R.id.rv_task_content);
        // The popup shows the task's five content lines; opening it marks plan 1 as read by user 5
        // on the server.
        await("the lines", () -> rows(lines) == 5);
        assertTrue(String.valueOf(server.db().first("visitPlans", "id", 1).get("readBy")).contains("5"));
        plan.screen.finish();
        // Back on the list, the reload drops the unread count from the running label.
        plans.comeBack();
        await("no plan unread", () -> text(plans.screen.getWindow().getDecorView(), R.id.rb_trainer_plan_running).equals("进行中"));
    }

    /** A task's evidence and type choose its screen: photos, live video, or the upload screen. */
    @Test
    public void aTasksTypeChoosesItsScreen() {
        openPlan();
        // Each case gives a task name, the screen it must open, an extra's key and that extra's
        // value. The photo task asks for 2 files, the video task carries its taskStores row id
        // (with ".0" dropped), and the two upload tasks carry types 2 and 0.
        Object[][] cases = {
                {"门头外观取证", TaskPhotoActivity.class, "taskFileCount", "2"},
                {"展厅视频巡检", TaskVideoActivity.class, "taskStoreId", String.valueOf(taskAt(2, 1).get("id")).replace(".0", "")},
                {"接待流程记录", UploadActivity.class, "taskType", "2"},
                {"培训签到表", UploadActivity.class, "taskType", "0"}};
        for (Object[] c : cases) {
            // Each case enters from the same plan screen, because enter(String) does not open the
            // started activity.
            Intent screen = enter((String) c[0]);
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), screen.getComponent().getClassName());
            assertEquals((String) c[0], c[3], screen.getStringExtra((String) c[2]));
            // Every task screen is given store 1, the store of the opened plan.
            assertEquals("1", screen.getStringExtra("storeId"));
        }
    }

    /** The two evidence photos of a task are taken, each shows as a thumbnail, and the task is handed in. */
    @Test
    public void evidencePhotos() throws Exception {
        openPlan();
        Opened<TaskPhotoActivity> photos = enter("门头外观取证", TaskPhotoActivity.class);
        TaskPhotoActivity p = photos.screen;
        RecyclerView slots = (RecyclerView) p.findViewById(R.id.rv_task_photo);
        // One slot for each of the 2 files that the task's taskFileCount asks for.
        assertEquals(2, rows(slots));
        for (int i = 0; i < 2; i++) {
            tapRow(p, slots, i, R.id.iv_task_photo_get);
            takePicture(p, new Intent());
            final int slot = i;
            // The thumbnail appears after the result is handled, so each check lays the screen out
            // again before reading it.
            await("thumbnail " + i, () -> {
                layout(p);
                return slots.getChildAt(slot).findViewById(R.id.iv_task_photo_photo).getVisibility() == View.VISIBLE;
            });
            // After only the first photo, confirming must not close the screen.
            if (i == 0) {
                tap(p, R.id.tv_task_photo_confirm);
                assertFalse("handed in with a photo missing", p.isFinishing());
            }
        }
        tap(p, R.id.tv_task_photo_confirm);
        await("handing in", p::isFinishing);
        // Task 1 at store 1 now holds both uploaded keys, each under forensics/pic/ and each
        // checked through hosted.
        Map<String, Object> done = taskAt(1, 1);
        List<?> files = (List<?>) done.get("files");
        assertEquals(2, files.size());
        for (Object f : files) {
            assertTrue(f.toString(), f.toString().startsWith("forensics/pic/"));
            hosted(f.toString());
        }
    }

    /** The first slot's photo taken again fills no other slot: handing in still waits for the second photo. */
    @Test
    public void aRetakenEvidencePhotoFillsNoOtherSlot() throws Exception {
        openPlan();
        TaskPhotoActivity p = enter("门头外观取证", TaskPhotoActivity.class).screen;
        RecyclerView slots = (RecyclerView) p.findViewById(R.id.rv_task_photo);
        for (int i = 0; i < 2; i++) {
            // Both shots target slot 0, so the second replaces the first instead of filling slot
            // 1.
            tapRow(p, slots, 0, R.id.iv_task_photo_get);
            takePicture(p, new Intent());
            quiet();
        }
        tap(p, R.id.tv_task_photo_confirm);
        quiet();
        assertFalse("handed in with a photo missing", p.isFinishing());
        layout(p);
        // Slot 1 still shows its add button, so that slot is still empty.
        assertEquals(View.VISIBLE, slots.getChildAt(1).findViewById(R.id.iv_task_photo_get).getVisibility());
    }

    /**
     * A live video inspection is started and aborted with a reason (the task stays open), then done
     * again and stopped: the recording is handed in and the task is done.
     */
    @Test
    public void liveVideoInspectionOrItsAbort() {
        openPlan();
        // Read before entering, so the fields checked later belong to task 2 at store 1.
        Map<String, Object> task = taskAt(2, 1);
        Opened<TaskVideoActivity> video = enter("展厅视频巡检", TaskVideoActivity.class);
        TaskVideoActivity v = video.screen;
        // The screen shows the task's duration of 1 minute.
        assertEquals("任务时长：00:01:00", text(v.getWindow().getDecorView(), R.id.tv_trainer_duration_time));
        tap(v, R.id.tv_trainer_publisher_live);
        await("the room", () -> v.findViewById(R.id.tv_trainer_stop_live).getVisibility() == View.VISIBLE);
        // Starting the live room records a start time on the task.
        await("the task started", () -> task.get("videoStartTime") != null);
        tap(v, R.id.iv_trainer_live_close);
        // Confirming the close dialog leads to the abort screen, where a reason is required before
        // confirming.
        tapDialog(R.id.confirm_button);
        Opened<AbortMssionActivity> abort = open(v, AbortMssionActivity.class);
        type(abort.screen, R.id.et_abort_mission, "门店停电");
        tap(abort.screen, R.id.tv_abort_mission_confirm);
        // Handing the abort result back makes the video screen finish while finishTime stays
        // empty, so the task remains open.
        returnResult(v, abort);
        assertTrue(v.isFinishing());
        // Destroying the first screen before entering again means the second run starts on a fresh
        // activity.
        video.destroy();
        assertEquals("", task.get("finishTime"));

        video = enter("展厅视频巡检", TaskVideoActivity.class);
        TaskVideoActivity again = video.screen;
        tap(again, R.id.tv_trainer_publisher_live);
        await("the room", () -> again.findViewById(R.id.tv_trainer_stop_live).getVisibility() == View.VISIBLE);
        // Stopping the live session hands the recording in and closes the screen.
        tap(again, R.id.tv_trainer_stop_live);
        await("handing in", again::isFinishing);
        video.destroy();
        assertTrue(String.valueOf(task.get("finishTime")).length() > 0);
        assertEquals("1", task.get("hasOver"));
        // The task is now marked over, with a finish time and a files value whose text begins with
        // that prefix.
        assertTrue(String.valueOf(task.get("files")), String.valueOf(task.get("files")).startsWith("[smartKitty_1_2_"));
    }

    /** A task's photos come from the camera and the phone's gallery; handing them in closes the screen. */
    @Test
    public void uploadPhotosForATask() throws Exception {
        openPlan();
        Opened<UploadActivity> upload = enter("接待流程记录", UploadActivity.class);
        UploadActivity u = upload.screen;
        RecyclerView items = (RecyclerView) u.findViewById(R.id.rv_task_photo);
        // Only the add slot is shown before any picture is taken.
        assertEquals(1, rows(items));

        tapRow(u, items, 0, R.id.iv_task_photo_get);
        // The popup's photograph option starts the camera; the result carries no data.
        popup().getContentView().findViewById(R.id.tv_photograph).performClick();
        takePicture(u, null);
        // Each added picture brings one more row, here 2.
        await("the first picture", () -> rows(items) == 2);

        tapRow(u, items, 1, R.id.iv_task_photo_get);
        // The popup's other option starts a gallery pick, answered with a file Uri.
        popup().getContentView().findViewById(R.id.tv_phone_camera).performClick();
        Intent gallery = nextStarted(u);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = photo(new File(ConstantMgr.FILE_PATH, "gallery-1.jpg"));
        Shadows.shadowOf(u).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The second picture fills the add row, so the row count stays 2 and row 1 loses its add
        // button.
        await("the second picture", () -> {
            layout(u);
            return rows(items) == 2 && items.getChildAt(1).findViewById(R.id.iv_task_photo_get) == null;
        });

        tap(u, R.id.tv_task_photo_confirm);
        await("handing in", u::isFinishing);
        // Task 3 at store 1 keeps the files in the order they were picked, so the gallery file
        // comes second.
        List<?> files = (List<?>) taskAt(3, 1).get("files");
        assertEquals(2, files.size());
        assertTrue(files.toString(), files.get(1).toString().endsWith("gallery-1.jpg"));
        for (Object f : files) {
            hosted(f.toString());
        }
    }
}
