/*
 * Exercises the album screen opened from the video tab: its photo and clip lists, deletion in
 * selection mode, playing a clip, and the full-screen photo viewer with its save popup and event
 * button. Each check compares what the list shows, read through shown(), with the server's files
 * table, read by ids() for one source and one user. Photos and clips are filtered on the source
 * values "4" and "5", and each deletion is awaited on that table before the toast and the reloaded
 * list are checked. The viewer tests wait for the picture with loadedPage() before longPress()
 * reads the page's size for its touch point.
 */
package com.caltaren.smp.video;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.about.VideoActivity;
import com.caltaren.smp.about.fragment.AblumFragment;
import com.caltaren.smp.about.fragment.VideoFragment;
import com.caltaren.smp.about.fragment.preview.PhotoViewActivity;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.model.guard.guarddetails.BFile;
import com.caltaren.smp.event.eventcreate.EventCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My album: photos, clips and a photo full screen; dianzhang has 4 photos and 2 clips. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends VideoTestBase {

    /** Opens the album from the video tab's toolbar. */
    private VideoActivity album(String user) {
        HomeActivity home = videoTab(user);
        tapRightText(home, R.id.toolbar_video_fragment);
        VideoActivity album = follow(home, VideoActivity.class);
        settle();
        return album;
    }

    private static RecyclerView list(Fragment f) {
        RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.message_rv);
        // Waiting for the adapter keeps callers from reading item counts of a list that has not
        // been filled yet.
        await("the album's files", () -> rv.getAdapter() != null);
        return rv;
    }

    /** The list as shown: day headers as they are, files as "#id". */
    private static List<String> shown(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Goes by adapter position, so the result has one entry per item, with row() supplying the
        // view for each position.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            View file = r.findViewById(R.id.fl_delete);
            // A row holding fl_delete is a file and every other row is a day header, shown by its
            // first text; a file row must show the store name 上海浦东店, or it reads "#?" and the
            // expected list no longer matches.
            out.add(file == null ? texts(r).get(0) : "#" + (texts(r).contains("上海浦东店") ? "" : "?"));
        }
        return out;
    }

    private List<String> ids(String source) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> f : table("files")) {
            // Compares the text forms of the fields, so numbers and strings in the table match
            // alike; user id "7" is the one that appears in the clip and picture keys checked in
            // these tests.
            if (String.valueOf(f.get("source")).equals(source) && String.valueOf(f.get("userId")).equals("7")) {
                out.add(String.valueOf(f.get("id")));
            }
        }
        return out;
    }

    /** Photos by day; a long press selects one to delete; 全选 deletes them all. */
    @Test
    public void browseAndDeletePhotos() {
        VideoActivity album = album("dianzhang");
        AblumFragment photos = (AblumFragment) page(album, AblumFragment.class);
        RecyclerView rv = list(photos);
        // Four photos under three day headers: one today, two yesterday and one five days back.
        List<String> days = Arrays.asList(day(0), day(-1), day(-5));
        assertEquals("[" + days.get(0) + ", #, " + days.get(1) + ", #, #, " + days.get(2) + ", #]", shown(rv).toString());
        ImageView thumbnail = (ImageView) row(rv, 1).findViewById(R.id.picture_im);
        await("a photo's thumbnail", () -> {
            passTime(Duration.ofMillis(100));
            return thumbnail.getDrawable() != null;
        });

        // Row 4 is the second photo under yesterday's header; a long press starts selection with
        // that photo, shows the bottom bar and turns the toolbar's right text into 全选.
        row(rv, 4).findViewById(R.id.fl_delete).performLongClick();
        assertEquals(View.VISIBLE, photos.getView().findViewById(R.id.rl_bottom).getVisibility());
        assertEquals("全选", ((TextView) album.findViewById(R.id.message_toolbar)
                .findViewById(R.id.tv_toolbar_right)).getText().toString());
        photos.getView().findViewById(R.id.tv_confirm).performClick();
        // The deletion is checked on the server first, with the photos of user 7 dropping from 4
        // to 3, and only then the toast.
        await("the deletion", () -> ids("4").size() == 3);
        assertEquals("成功删除1张图片", toast());
        // Seven items become six, because yesterday keeps one photo under its header.
        await("the reloaded album", () -> rv.getAdapter().getItemCount() == 6);
        assertEquals("[2, 6, 7]", ids("4").toString());

        // Selection starts again on the first photo; the toolbar's right text then selects every
        // photo and changes to 取消全选.
        row(rv, 1).findViewById(R.id.fl_delete).performLongClick();
        tapRightText(album, R.id.message_toolbar);
        assertEquals("取消全选", ((TextView) album.findViewById(R.id.message_toolbar)
                .findViewById(R.id.tv_toolbar_right)).getText().toString());
        photos.getView().findViewById(R.id.tv_confirm).performClick();
        await("all deleted", () -> ids("4").isEmpty());
        assertEquals("成功删除所有图片", toast());
        await("the empty album", () -> rv.getAdapter().getItemCount() == 0);
        // The clips, source "5", are untouched when every photo is deleted.
        assertEquals(2, ids("5").size());
    }

    /** Clips by day; a tap plays one, a long press selects one to delete. */
    @Test
    public void playAndDeleteClips() {
        VideoActivity album = album("dianzhang");
        tap(album, R.id.video_rb);
        settle();
        VideoFragment clips = (VideoFragment) page(album, VideoFragment.class);
        RecyclerView rv = list(clips);
        // Two clips, one today and one yesterday.
        assertEquals("[" + day(0) + ", #, " + day(-1) + ", #]", shown(rv).toString());

        // A plain click on a clip's fl_delete plays the clip instead of selecting it: it starts an
        // ACTION_VIEW intent with a video type and the file's address on the test server.
        row(rv, 1).findViewById(R.id.fl_delete).performClick();
        Intent play = nextStarted(album);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(server.url() + "com-caltaren-smartcat/smartcat-app/user/video/android/7/rec_workshop_1.mp4",
                play.getDataString());
        assertTrue(onFileHost(play.getDataString()));

        // Row 3 is yesterday's clip; deleting it leaves one clip, id 9, and two list items.
        row(rv, 3).findViewById(R.id.fl_delete).performLongClick();
        clips.getView().findViewById(R.id.tv_confirm).performClick();
        await("the deletion", () -> ids("5").size() == 1);
        assertEquals("成功删除1个视频", toast());
        assertEquals("[9]", ids("5").toString());
        await("the reloaded clips", () -> rv.getAdapter().getItemCount() == 2);
    }

    /**
     * A photo full screen, loaded from its signed address, swiped, saved to the gallery from the long-press
     * popup, and made into an event.
     */
    @Test
    public void photoFullScreen() {
        VideoActivity album = album("dianzhang");
        RecyclerView rv = list(page(album, AblumFragment.class));
        // Row 3 is the second photo in list order (header, photo, header, photo), so the viewer
        // opens at 2/4.
        row(rv, 3).findViewById(R.id.fl_delete).performClick();
        Intent open = nextStarted(album);
        assertEquals(PhotoViewActivity.class.getName(), open.getComponent().getClassName());
        PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, open).setup().get();
        settle();
        assertEquals("2/4", ((TextView) photo.findViewById(R.id.tv_image_count)).getText().toString());
        ViewPager pager = (ViewPager) photo.findViewById(R.id.camera_wiewpager);
        pager.setCurrentItem(2);
        // The counter is one-based, so pager item 2 shows as 3/4.
        assertEquals("3/4", ((TextView) photo.findViewById(R.id.tv_image_count)).getText().toString());
        // A long press opens the save popup; 保存 fetches the picture and saves it.
        PopupWindow save = longPress(loadedPage(pager));
        save.getContentView().findViewById(R.id.tv_create_event).performClick();
        // Nothing is claimed before the picture is saved; then the saved file's toast shows.
        assertEquals(null, shownToast());
        assertFalse(save.isShowing());
        String saved = toast();
        // The toast carries the saved file's path, under ConstantMgr.FILE_PATH, after its prefix;
        // the file it names must hold bytes.
        assertTrue(saved, saved.startsWith("图片已保存至" + ConstantMgr.FILE_PATH));
        assertTrue(new File(saved.substring("图片已保存至".length())).length() > 0);

        // The event button starts EventCreateActivity with the photo in view as a BFile under
        // "mList" and with "photo" as its flags.
        tap(photo, R.id.btn_establish_envent);
        Intent event = nextStarted(photo);
        assertEquals(EventCreateActivity.class.getName(), event.getComponent().getClassName());
        BFile file = (BFile) event.getSerializableExtra("mList");
        assertEquals("5 photo", file.getFileId() + " " + event.getStringExtra("flags"));
    }

    /** 保存 without the storage permission asks for it, and claims nothing. */
    @Test
    public void saveAsksForTheStoragePermission() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both storage permissions are denied before the album opens, so the save tap has to ask
        // for them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        VideoActivity album = album("dianzhang");
        row(list(page(album, AblumFragment.class)), 3).findViewById(R.id.fl_delete).performClick();
        PhotoViewActivity photo = Robolectric.buildActivity(PhotoViewActivity.class, nextStarted(album)).setup().get();
        settle();
        PopupWindow save = longPress(loadedPage((ViewPager) photo.findViewById(R.id.camera_wiewpager)));
        save.getContentView().findViewById(R.id.tv_create_event).performClick();
        // The request asks for exactly the two denied permissions, in this order, and no toast
        // follows.
        assertArrayEquals(storage, Shadows.shadowOf(photo).getLastRequestedPermission().requestedPermissions);
        assertEquals(null, shownToast());
    }

    /** The pager's page in view, once its photo is set. */
    private ImageView loadedPage(ViewPager pager) {
        // Picasso's dispatcher batches what it decoded for a while (by the app's clock) before the main thread
        // sets it: run the clock on as well.
        passTime(Duration.ofSeconds(1));
        // Taken before the wait, so that the await watches this one view's drawable.
        ImageView shown = shownPage(pager);
        await("the photo", () -> {
            // Each poll moves the clock on by 100 ms so that queued image work can finish.
            passTime(Duration.ofMillis(100));
            return shown.getDrawable() != null;
        });
        return shown;
    }

    /** A long press on the photo, as a finger makes it: the save popup. */
    private PopupWindow longPress(ImageView shown) {
        long down = SystemClock.uptimeMillis();
        // The touch lands in the middle of the photo, which needs the page already laid out with a
        // size.
        float x = shown.getWidth() / 2f;
        float y = shown.getHeight() / 2f;
        shown.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger stays down past the tap timeout plus the long-press timeout plus 100 ms, so
        // the long press fires before the up event.
        passTime(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // The up event keeps the down time, so it ends the same gesture.
        shown.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        PopupWindow save = popup();
        assertTrue(save != null && save.isShowing());
        return save;
    }

    /** The pager's page in view. */
    private static ImageView shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager places pages side by side, and the page in view starts at the pager's
            // scroll offset; for example, item 2 of a 1080-pixel-wide pager sits at left 2160 when
            // scrollX is 2160.
            if (page instanceof ImageView && page.getLeft() == pager.getScrollX()) {
                return (ImageView) page;
            }
        }
        throw new AssertionError("no page in view");
    }

    /** A day relative to today as the album heads it (yyyy-MM-dd). */
    private static String day(int offset) {
        // LocalDate.toString gives the ISO yyyy-MM-dd form; offset 0 is today and -5 is five days
        // back.
        return java.time.LocalDate.now().plusDays(offset).toString();
    }
}
