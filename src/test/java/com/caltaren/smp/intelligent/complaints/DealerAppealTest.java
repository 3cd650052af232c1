package com.caltaren.smp.intelligent.complaints;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.R;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.interactors.consultant.complaints.usecase.EditAppealInfoCase;
import com.caltaren.smp.intelligent.IntelligentTestBase;
import com.caltaren.smp.intelligent.complaints.dealer.loselist.LoseScoreActivity;
import com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment.ComplaintsMadeFragment;
import com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment.PendingAppealFragment;
import com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment.losescoredetails.LoseScoreDetailsActivity;
import com.caltaren.smp.intelligent.complaints.dealer.loselist.fragment.revisecomplain.ReviseComlainActivity;
import com.caltaren.smp.intelligent.complaints.videofragment.CameraFragment;
import com.caltaren.smpserver.Db;
import com.caltaren.smpserver.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 周店长 (上海浦东店) and the 门店申诉 tile. Seed: 门店标准巡检 (appeal window open) with lost points
 * 客户进店30秒内无人接待 and 未主动递送饮品 to appeal, 展车车内有杂物 and 洽谈区桌面不整洁 appealed; 售后服务流程巡检
 * (window closed) with 未告知预计完工时间 to appeal and 未进行环车检查 appealed; 展厅形象巡检 without a window.
 */
@RunWith(RobolectricTestRunner.class)
public class DealerAppealTest extends IntelligentTestBase {

    private static LoseScoreActivity lostPoints(DealerItemListActivity projects, String project) {
        tapIn(root(projects), project, R.id.bt_loss_item);
        return follow(projects, LoseScoreActivity.class);
    }

    private static View pending(LoseScoreActivity lose) {
        return inFragment(lose, PendingAppealFragment.class, R.id.rv_represent);
    }

    private static View appealed(LoseScoreActivity lose) {
        tap(lose, R.id.rb_complaints_made);
        return inFragment(lose, ComplaintsMadeFragment.class, R.id.rv_represent);
    }

    private static String pendingText(LoseScoreActivity lose, int id) {
        return ((TextView) inFragment(lose, PendingAppealFragment.class, id)).getText().toString();
    }

    /** The store's projects (searchable), then a project's lost points to appeal and appealed, with counts. */
    @Test
    public void theStoresProjectsAndLostPointsAreShown() {
        DealerItemListActivity projects = openModule("dianzhang", "门店申诉", DealerItemListActivity.class);
        View root = root(projects);
        waitFor(root, "门店标准巡检");
        assertEquals("本期项目不可申诉", textIn(root, "展厅形象巡检", R.id.tv_appeal_cycle));
        type(projects, R.id.et_project_list, "售后");
        assertFalse(shown(root, "门店标准巡检"));
        type(projects, R.id.et_project_list, "");

        LoseScoreActivity lose = lostPoints(projects, "门店标准巡检");
        waitFor(pending(lose), "客户进店30秒内无人接待");
        assertEquals("4条", pendingText(lose, R.id.lose_point));
        assertEquals("2条", pendingText(lose, R.id.tv_complaints));
        assertTrue(shown(pending(lose), "未主动递送饮品"));
        assertFalse(shown(pending(lose), "展车车内有杂物"));
        waitFor(appealed(lose), "展车车内有杂物");
        assertFalse(shown(appealed(lose), "未主动递送饮品"));
    }

    /** Opens the appeal of 客户进店30秒内无人接待 (门店标准巡检), and waits for its file list. */
    private static LoseScoreDetailsActivity appeal(DealerItemListActivity projects) {
        LoseScoreActivity lose = lostPoints(projects, "门店标准巡检");
        View button = inRow(pending(lose), "客户进店30秒内无人接待", R.id.bt_lose);
        assertTrue(button.isClickable());
        button.performClick();
        LoseScoreDetailsActivity details = follow(lose, LoseScoreDetailsActivity.class);
        waitFor(root(details), "10:32进店");
        RecyclerView files = (RecyclerView) details.findViewById(R.id.score_rv);
        await("the add button", () -> files.getChildCount() > 0);
        return details;
    }

    /** Answers the camera that the screen opened last with a photo, or without one. */
    private static void shoot(Activity screen, boolean taken) throws Exception {
        Intent camera = Shadows.shadowOf(screen).getNextStartedActivity();
        if (taken) {
            File photo = new File(ConstantMgr.FILE_PATH,
                    ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Shadows.shadowOf(screen).receiveResult(camera, taken ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    /** Taps the add button (the list's last item) and takes a photo with the phone, uploaded to the file host. */
    private static void addPhoto(Activity screen) throws Exception {
        RecyclerView files = (RecyclerView) screen.findViewById(R.id.score_rv);
        layout(files);
        files.getChildAt(files.getChildCount() - 1).findViewById(R.id.iv_lose_image).performClick();
        popup().findViewById(R.id.tv_photograph).performClick();
        shoot(screen, true);
        awaitDialog("文件上传成功！");
    }

    /** A photo in the phone's gallery. */
    private static File galleryPhoto() throws Exception {
        File picked = new File("target/sdcard/DCIM/Camera/IMG_0001.jpg").getAbsoluteFile();
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return picked;
    }

    /** Picks this photo of the phone's gallery through the add button. */
    private static void pickFromGallery(Activity screen, File picked) {
        RecyclerView files = (RecyclerView) screen.findViewById(R.id.score_rv);
        layout(files);
        files.getChildAt(files.getChildCount() - 1).findViewById(R.id.iv_lose_image).performClick();
        popup().findViewById(R.id.tv_phone_camera).performClick();
        Intent gallery = Shadows.shadowOf(screen).getNextStartedActivity();
        Shadows.shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /**
     * A lost point is appealed with a reason, an album photo and a photo taken, and moves from 待申诉 to
     * 已申诉.
     */
    @Test
    public void aLostPointIsAppealedAndMovesToAppealed() throws Exception {
        DealerItemListActivity projects = openModule("dianzhang", "门店申诉", DealerItemListActivity.class);
        LoseScoreDetailsActivity details = appeal(projects);
        type(details, R.id.two, "顾客进店时接待员正在引导其他顾客");

        RecyclerView files = (RecyclerView) details.findViewById(R.id.score_rv);
        files.getChildAt(0).findViewById(R.id.iv_lose_image).performClick();
        popup().findViewById(R.id.tv_smart_camera).performClick();
        VideoAlbumActivity album = follow(details, VideoAlbumActivity.class);
        RecyclerView photos = (RecyclerView) inFragment(album, CameraFragment.class, R.id.message_rv);
        await("the album", () -> {
            layout(photos);
            return photos.findViewById(R.id.check_framelayout) != null;
        });
        photos.findViewById(R.id.check_framelayout).performClick();
        inFragment(album, CameraFragment.class, R.id.btn_yes).performClick();
        returnResult(details, album);
        // A second file: a photo taken for the appeal, uploaded to the file host.
        addPhoto(details);
        tap(details, R.id.submit_bottom);
        await("the appeal sent", details::isFinishing);

        Map<String, Object> item = record("missItems", 1);
        assertEquals("已申诉", item.get("status"));
        assertEquals("顾客进店时接待员正在引导其他顾客", item.get("appealReason"));
        assertTrue(Db.text(item.get("appealFiles"))
                .matches("\\[smartcat-app/user/pic/\\S+\\.jpg, appeal/pic/android/\\S+\\.jpg]"));
        assertTrue(onFileHost(server.url() + Files.BUCKET + "/" + ((List<?>) item.get("appealFiles")).get(1)));
        assertEquals(1, where("missReviews", "missId", 1).size());
        LoseScoreActivity again = lostPoints(projects, "门店标准巡检");
        waitFor(appealed(again), "客户进店30秒内无人接待");
        assertFalse(shown(pending(again), "客户进店30秒内无人接待"));
    }

    /** A photo to be taken again is kept when the camera is left without one; the next photo is added beside it. */
    @Test
    public void aRetakeLeftWithoutAPictureKeepsThePhoto() throws Exception {
        LoseScoreDetailsActivity details = appeal(openModule("dianzhang", "门店申诉", DealerItemListActivity.class));
        addPhoto(details);
        RecyclerView files = (RecyclerView) details.findViewById(R.id.score_rv);
        layout(files);
        files.getChildAt(0).findViewById(R.id.iv_image).performLongClick();
        popup().findViewById(R.id.tv_surface).performClick();
        shoot(details, false);
        addPhoto(details);
        tap(details, R.id.submit_bottom);
        await("the appeal sent", details::isFinishing);
        assertEquals(2, ((List<?>) record("missItems", 1).get("appealFiles")).size());
    }

    /** A photo of the phone's gallery is uploaded as a smaller copy: the picture in the gallery stays as it was. */
    @Test
    public void aGalleryPhotoIsLeftAsItWas() throws Exception {
        LoseScoreDetailsActivity details = appeal(openModule("dianzhang", "门店申诉", DealerItemListActivity.class));
        Object sent = sendWithGalleryPhoto(details, 1);
        assertTrue(onFileHost(server.url() + Files.BUCKET + "/" + sent));
    }

    /** An appeal waiting for its review is changed, then withdrawn back to 待申诉. */
    @Test
    public void anAppealIsChangedThenWithdrawn() {
        LoseScoreActivity lose = lostPoints(openModule("dianzhang", "门店申诉", DealerItemListActivity.class), "门店标准巡检");
        View appealed = appealed(lose);
        tapIn(appealed, "展车车内有杂物", R.id.bt_lose);
        ReviseComlainActivity revise = follow(lose, ReviseComlainActivity.class);
        waitFor(root(revise), "杂物为客户遗留物品");
        type(revise, R.id.two, "杂物为客户遗留的雨伞，已归还");
        tap(revise, R.id.submit_bottom);
        await("the change sent", revise::isFinishing);
        assertEquals("杂物为客户遗留的雨伞，已归还", record("missItems", 3).get("appealReason"));
        assertEquals(1, where("missReviews", "missId", 3).size());

        tapIn(appealed, "展车车内有杂物", R.id.bt_lose);
        ReviseComlainActivity withdraw = follow(lose, ReviseComlainActivity.class);
        tap(withdraw, R.id.chexiao);
        await("the withdrawal sent", withdraw::isFinishing);
        Map<String, Object> item = record("missItems", 3);
        assertEquals("待申诉", item.get("status"));
        assertEquals("", item.get("appealReason"));
        assertTrue(where("missReviews", "missId", 3).isEmpty());
    }

    /** A photo of the phone's gallery added while an appeal is changed: the picture in the gallery stays as it was. */
    @Test
    public void aGalleryPhotoAddedToAChangedAppealIsLeftAsItWas() throws Exception {
        LoseScoreActivity lose = lostPoints(openModule("dianzhang", "门店申诉", DealerItemListActivity.class), "门店标准巡检");
        tapIn(appealed(lose), "展车车内有杂物", R.id.bt_lose);
        ReviseComlainActivity revise = follow(lose, ReviseComlainActivity.class);
        waitFor(root(revise), "杂物为客户遗留物品");
        RecyclerView files = (RecyclerView) revise.findViewById(R.id.score_rv);
        await("the add button", () -> files.getChildCount() > 0);
        sendWithGalleryPhoto(revise, 3);
    }

    /**
     * Adds a photo of the phone's gallery on this appeal screen and sends the appeal: the gallery's picture stays
     * as it was, and the appeal names the uploaded copy, which it returns.
     */
    private Object sendWithGalleryPhoto(Activity screen, int missId) throws Exception {
        File picked = galleryPhoto();
        byte[] before = java.nio.file.Files.readAllBytes(picked.toPath());
        pickFromGallery(screen, picked);
        awaitDialog("文件上传成功！");
        assertArrayEquals(before, java.nio.file.Files.readAllBytes(picked.toPath()));
        tap(screen, R.id.submit_bottom);
        await("the appeal sent", screen::isFinishing);
        Object sent = ((List<?>) record("missItems", missId).get("appealFiles")).get(0);
        assertTrue(String.valueOf(sent), String.valueOf(sent).matches("appeal/pic/android/\\S+/IMG_0001\\.jpg"));
        return sent;
    }

    /** After the project's appeal deadline, neither a new appeal nor a change can be made, on screen or server. */
    @Test
    public void noAppealAfterTheDeadline() {
        LoseScoreActivity lose = lostPoints(openModule("dianzhang", "门店申诉", DealerItemListActivity.class), "售后服务流程巡检");
        assertFalse(inRow(pending(lose), "未告知预计完工时间", R.id.bt_lose).isClickable());
        tapIn(appealed(lose), "未进行环车检查", R.id.bt_lose);
        ReviseComlainActivity revise = follow(lose, ReviseComlainActivity.class);
        assertFalse(revise.findViewById(R.id.submit_bottom).isClickable());
        assertFalse(revise.findViewById(R.id.chexiao).isClickable());
        assertEquals("申诉已截止", failureOf(s -> new EditAppealInfoCase("9", "理由", "", "已申诉").execute(s)));
        assertEquals("待申诉", record("missItems", 9).get("status"));
    }
}
