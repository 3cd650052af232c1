/*
 * Robolectric tests that walk the store video screens as a user would. Each test logs in through
 * the base class, then filters the store list with popup picks and keyword search, phones a
 * store's desks, or opens the four-screen player. Results are checked on the screens, on the
 * intents the app starts, and on the streams left open on the shadowed player. Changes to the
 * server's data, and holding back its answers, are done under the lock on server.db(), the same
 * lock the base class reads tables under.
 */
package com.caltaren.smp.video;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.data.model.video.BDevice;
import com.caltaren.smp.video.store.StoreVideoActivity;
import com.caltaren.smp.video.store.camera.CameraActivity;
import com.caltaren.smp.video.store.fourscreen.FourPlayActivity;
import com.caltaren.smp.video.store.fourscreen.PlayFourFragment;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.PlayLoadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubs.device.ShadowJAYNetPlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Store video: finding a store's cameras, phoning its desks, four cameras side by side. */
@RunWith(RobolectricTestRunner.class)
public class StoreVideoTest extends VideoTestBase {

    /** By brand, region, province, point type and keyword, down to a camera. */
    @Test
    public void findStoreCameras() {
        HomeActivity home = videoTab("sgm");
        // The brand label carries the store count in parentheses; the 7 shown here is the 7 rows
        // asserted once the list loads.
        assertTrue(texts(home.findViewById(R.id.rl_brand_video_one)).contains("威马(7)"));
        tap(home, R.id.rl_brand_video_one);
        StoreVideoActivity stores = follow(home, StoreVideoActivity.class);
        awaitStores(stores);
        assertEquals(7, storeRows(stores).size());

        tap(stores, R.id.tv_store_video_site);
        pick("华东区");
        // Filters reload the list asynchronously, so the test waits for the count to drop from 7
        // to 3 rather than asserting at once.
        await("the region's stores", () -> storeRows(stores).size() == 3);
        assertEquals("威马华东区", ((TextView) stores.findViewById(R.id.tv_store_video_site)).getText().toString());
        // Lets pending work finish before the province popup opens; pick always reads whichever
        // popup was shown last.
        settle();
        tap(stores, R.id.tv_store_video_province);
        pick("浙江省");
        await("the province's stores", () -> storeRows(stores).size() == 2);
        tap(stores, R.id.tv_store_video_point);
        pick("车间");
        // Both the province and workshop lists have 2 rows, so waiting on the count would pass
        // early; the wait is on the row contents instead.
        await("the workshop cameras", () -> storeRows(stores).toString().contains("[杭州西湖店[杭州西湖店-维修车间]"));
        assertTexts("[杭州西湖店[杭州西湖店-维修车间], 宁波鄞州店[宁波鄞州店-维修车间]]", storeRows(stores));

        EditText search = (EditText) stores.findViewById(R.id.et_store_video_search);
        search.setText("宁波");
        // The search runs from the editor's search action, as from the keyboard's search key,
        // after the text is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("the keyword's store", () -> storeRows(stores).size() == 1);
        assertTexts("[宁波鄞州店[宁波鄞州店-维修车间]]", storeRows(stores));

        // The first camera of the only remaining store.
        CameraActivity camera = openCamera(stores, 0, 0).get();
        BDevice d = (BDevice) camera.getIntent().getSerializableExtra("device");
        assertEquals("VS00033", d.getVideoSn());
        assertEquals("宁波鄞州店", camera.getIntent().getStringExtra("storeName"));
        // Opening that camera leaves a live stream of VS00033 on channel 3 on the player.
        assertEquals("live", stream("VS00033", 3).mode);
    }

    /** Branch: with none of the user's stores online the brand does not open, and says so. */
    @Test
    public void noStoreOnline() {
        synchronized (server.db()) {
            // Marking store 1 offline under the lock makes the brand show no online store for this
            // user.
            server.db().first("stores", "id", 1).put("status", "0");
        }
        HomeActivity home = videoTab("dianzhang");
        // The label's texts are the failure message; a brand with no online store shows no
        // "(count)".
        assertTrue(texts(home.findViewById(R.id.rl_brand_video_one)).toString(),
                !texts(home.findViewById(R.id.rl_brand_video_one)).toString().contains("("));
        tap(home, R.id.rl_brand_video_one);
        assertEquals("暂无门店上线！", toast());
        // started returns null when the tap launched no activity.
        assertNull(started(home));
    }

    /** The three desks of a store, from the store list and from a camera of the store. */
    @Test
    public void phoneStoreDesks() {
        StoreVideoActivity stores = stores("gzdianzhang");
        tapInStore(stores, 0, R.id.iv_item_store_phone);
        View numbers = popup().getContentView();
        // phones reads the desks in the order sale, market, after, so the expected numbers follow
        // that order.
        assertTexts("[02100010004, 02100020004, 02100030004]", phones(numbers));
        numbers.findViewById(R.id.tv_popup_phone_market).performClick();
        // The market desk is the second number, 02100020004.
        assertCall(stores, "tel:02100020004");

        CameraActivity camera = openCamera(stores, 0, 1).get();
        // The camera screen loads the store's numbers asynchronously into mPhone; until then its
        // phone icon has nothing to show.
        await("the store's numbers", () -> ReflectionHelpers.getField(camera, "mPhone") != null);
        ((CustomBackToolbar) camera.findViewById(R.id.toolbar_camera_activity)).getmRightIv().performClick();
        View desk = popup().getContentView();
        assertTexts("[02100010004, 02100020004, 02100030004]", phones(desk));
        desk.findViewById(R.id.tv_popup_phone_after).performClick();
        // The after-sales desk is the third number, 02100030004.
        assertCall(camera, "tel:02100030004");
    }

    /** Branch: the camera's phone icon tapped before the store's numbers have come shows nothing; then it shows them. */
    @Test
    public void cameraPhoneBeforeNumbersCome() {
        StoreVideoActivity stores = stores("gzdianzhang");
        CameraActivity camera;
        synchronized (server.db()) {   // the server answers nothing, the store's numbers included, till the lock is let go
            camera = openCamera(stores, 0, 1).get();
            ((CustomBackToolbar) camera.findViewById(R.id.toolbar_camera_activity)).getmRightIv().performClick();
            // While the lock is held the numbers cannot arrive, so the tap opens no popup.
            assertNull(popup());
        }
        // Once the lock is released the server answers and mPhone gets filled.
        await("the store's numbers", () -> ReflectionHelpers.getField(camera, "mPhone") != null);
        ((CustomBackToolbar) camera.findViewById(R.id.toolbar_camera_activity)).getmRightIv().performClick();
        assertTexts("[02100010004, 02100020004, 02100030004]", phones(popup().getContentView()));
    }

    /**
     * Collects the three desk numbers of a phone popup in a fixed order: sale, market, after.
     */
    private static List<String> phones(View popup) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.tv_popup_phone_sale, R.id.tv_popup_phone_market, R.id.tv_popup_phone_after}) {
            out.add(((TextView) popup.findViewById(id)).getText().toString());
        }
        return out;
    }

    private static void assertCall(android.app.Activity from, String tel) {
        // nextStarted takes the next started intent, so each call checks one dial.
        Intent call = nextStarted(from);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse(tel), call.getData());
    }

    /** A store's four cameras play side by side; a pane opens that camera on its own. */
    @Test
    public void watchFourCameras() {
        StoreVideoActivity stores = stores("dianzhang");
        tapInStore(stores, 0, R.id.iv_item_store_four);
        // The started intent is only recorded, so the four-screen activity is built from it by
        // hand.
        FourPlayActivity four = Robolectric.buildActivity(FourPlayActivity.class, nextStarted(stores)).setup().get();
        settle();
        PlayFourFragment pane = (PlayFourFragment) page(four, PlayFourFragment.class);
        int[] loading = {R.id.four_play_loading_one, R.id.four_play_loading_two, R.id.four_play_loading_three,
                R.id.four_play_loading_four};
        for (int i = 0; i < 4; i++) {
            // Pane i plays VS0001(i+1) on channel i+1; for example, i = 1 gives VS00012 on channel
            // 2.
            assertEquals("live", stream("VS0001" + (i + 1), i + 1).mode);
            // A hidden loading view means that pane's stream has started.
            assertEquals(View.GONE, pane.getView().findViewById(loading[i]).getVisibility());
        }
        pane.getView().findViewById(R.id.four_play_view_two).performClick();
        Intent next = nextStarted(four);
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("VS00012", ((BDevice) next.getSerializableExtra("device")).getVideoSn());
        // Opening one camera from a pane finishes the four-screen view.
        assertTrue(four.isFinishing());
        // Finishing the four-screen view closes every stream it opened.
        assertTrue(device.streams().toString(), device.streams().isEmpty());
    }

    /** Branch: the pages a store's 1 to 4 cameras make (4 on one page, the rest on a 1/2/3-pane page). */
    @Test
    public void fourScreenPaging() {
        StoreVideoActivity stores = stores("daqu");
        // The first store has 4 cameras, which fill a single four-pane page; the second has 3,
        // which go on a three-pane page.
        assertEquals("[PlayFourFragment[VS00011, VS00012, VS00013, VS00014]]", pages(stores, 0));
        assertEquals("[PlayThreeFragment[VS00021, VS00022, VS00023]]", pages(stores, 1));
        tap(stores, R.id.tv_store_video_point);
        pick("销售展厅");
        // Waits until a showroom camera name (ending in 前台) appears; this filter leaves the first
        // store 2 cameras.
        await("the showroom cameras", () -> storeRows(stores).toString().contains("前台]"));
        assertEquals("[PlayTwoFragment[VS00011, VS00012]]", pages(stores, 0));
        tap(stores, R.id.tv_store_video_point);
        pick("车间");
        // The workshop filter leaves the first store 1 camera, and the wait lasts until no
        // showroom camera is listed.
        await("the workshop cameras", () -> !storeRows(stores).toString().contains("前台]"));
        assertEquals("[PlayOneFragment[VS00013]]", pages(stores, 0));
    }

    /** The pages of the four-screen view of a store row, each with the cameras its panes play. */
    private String pages(StoreVideoActivity stores, int store) {
        // Opens the four-screen view of one store row and reports its pages, then tears that view
        // down.
        tapInStore(stores, store, R.id.iv_item_store_four);
        ActivityController<FourPlayActivity> four = Robolectric.buildActivity(FourPlayActivity.class,
                nextStarted(stores)).setup();
        settle();
        List<String> out = new ArrayList<>();
        ViewPager pager = (ViewPager) four.get().findViewById(R.id.viewpager_four_play);
        for (int p = 0; p < pager.getAdapter().getCount(); p++) {
            Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(p);
            List<String> cams = new ArrayList<>();
            // Every open stream is collected, not just this page's; with the single pages these
            // tests make, that is exactly the page's panes.
            for (ShadowJAYNetPlay.Stream s : device.streams().values()) {
                assertEquals("live", s.mode);
                cams.add(s.deviceId);
            }
            // Sorting keeps the result independent of the order the streams map iterates in.
            Collections.sort(cams);
            out.add(f.getClass().getSimpleName() + cams);
            for (View v : loadingViews(f.getView())) {
                assertEquals(View.GONE, v.getVisibility());
            }
        }
        // Tearing the activity down must close all streams; otherwise the next call would also
        // count this store's cameras.
        four.pause().stop().destroy();
        assertTrue(device.streams().isEmpty());
        return out.toString();
    }

    /**
     * Walks the view tree depth-first and gathers every PlayLoadView, including root itself.
     */
    private static List<View> loadingViews(View root) {
        List<View> out = new ArrayList<>();
        if (root instanceof PlayLoadView) {
            out.add(root);
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.addAll(loadingViews(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
