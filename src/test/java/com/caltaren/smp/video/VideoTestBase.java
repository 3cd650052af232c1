package com.caltaren.smp.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smp.AppTestBase;
import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.video.store.StoreVideoActivity;
import com.caltaren.smp.video.store.camera.CameraActivity;
import com.caltaren.smp.widget.CustomBackToolbar;
import com.caltaren.smp.widget.CustomToast;
import com.dramerio.play.base.JAYNetPlay;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.device.ShadowJAYNetPlay;

import static org.junit.Assert.assertEquals;

/** Steps of the store video, camera and album jobs: the screens as a user goes through them. */
public abstract class VideoTestBase extends AppTestBase {

    /** The cameras (device stand-in). */
    protected ShadowJAYNetPlay device;

    @Before
    public void freshState() {
        device = Shadow.extract(JAYNetPlay.getInstance());
        ShadowJAYNetPlay.reset();
        // The toast is kept for the process: take it away, as a new run of the app would have it.
        CustomToast.getInstance().hide();
    }

    /** Logs in and shows the video tab (tab 0) with its brand count loaded. */
    protected HomeActivity videoTab(String user) {
        HomeActivity home = loginAs(user);
        tapTab(home, 0);
        await("the brands", () -> texts(home.findViewById(R.id.rl_brand_video_one)).size() > 0);
        settle();
        return home;
    }

    /** Logs in, taps the brand on the video tab and returns the store list, loaded. */
    protected StoreVideoActivity stores(String user) {
        HomeActivity home = videoTab(user);
        await("the brand's store count", () -> texts(home.findViewById(R.id.rl_brand_video_one)).toString().contains("("));
        tap(home, R.id.rl_brand_video_one);
        StoreVideoActivity stores = follow(home, StoreVideoActivity.class);
        awaitStores(stores);
        return stores;
    }

    protected static void awaitStores(StoreVideoActivity stores) {
        RecyclerView rv = (RecyclerView) stores.findViewById(R.id.rv_store_video_store);
        await("the store list", () -> rv.getAdapter() != null && !stores.isFinishing());
        settle();
    }

    /** Lays the list out tall enough for every row and returns the row view at a position. */
    protected static View row(RecyclerView rv, int position) {
        int w = Math.max(rv.getWidth(), 1080);
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, w, rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) {
            throw new AssertionError("no row " + position + " of " + rv.getAdapter().getItemCount());
        }
        return h.itemView;
    }

    /** The store rows: name and camera names of each store. */
    protected static List<String> storeRows(StoreVideoActivity stores) {
        RecyclerView rv = (RecyclerView) stores.findViewById(R.id.rv_store_video_store);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            RecyclerView cams = (RecyclerView) r.findViewById(R.id.rv_device_list);
            List<String> names = new ArrayList<>();
            for (int j = 0; j < cams.getAdapter().getItemCount(); j++) {
                names.add(((TextView) row(cams, j).findViewById(R.id.device_name)).getText().toString());
            }
            out.add(((TextView) r.findViewById(R.id.tv_item_store_name)).getText() + names.toString());
        }
        return out;
    }

    /** Taps a view of the store row at a position (phone, four screens). */
    protected static void tapInStore(StoreVideoActivity stores, int position, int id) {
        row((RecyclerView) stores.findViewById(R.id.rv_store_video_store), position).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a camera tile of the store at a position and returns the camera screen that opens. */
    protected static ActivityController<CameraActivity> openCamera(StoreVideoActivity stores, int store, int camera) {
        View r = row((RecyclerView) stores.findViewById(R.id.rv_store_video_store), store);
        row((RecyclerView) r.findViewById(R.id.rv_device_list), camera).performClick();
        Intent intent = nextStarted(stores);
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CameraActivity> cam = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        settle();
        return cam;
    }

    /** Logs in and opens a camera of the user's first store, as a user does from the video tab. */
    protected ActivityController<CameraActivity> camera(String user, int camera) {
        return openCamera(stores(user), 0, camera);
    }

    /** The popup window shown last. */
    protected static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row of the last popup's list whose text is the given one. */
    protected static void pick(String text) {
        RecyclerView rv = (RecyclerView) popup().getContentView().findViewById(R.id.rv_popup_recycler);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            if (texts(r).contains(text)) {
                ((View) findText(r, text)).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in the popup");
    }

    /** The view under root showing exactly this text. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The title of the app's toast shown last (null when none), then lets the next one show. */
    protected static String toast() {
        await("a toast", () -> shownToast() != null);
        String title = shownToast();
        CustomToast.getInstance().hide();
        return title;
    }

    /** Waits for a dialog whose texts include the given one and returns it. */
    protected static Dialog awaitDialog(String text) {
        final Dialog[] found = new Dialog[1];
        await("a dialog saying " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static void tapRightText(Activity a, int toolbar) {
        ((CustomBackToolbar) a.findViewById(toolbar)).getmRightTv().performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the app's clock on (timers, chronometers, delayed messages). */
    protected static void passTime(Duration d) {
        ShadowLooper.idleMainLooper(d.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The camera's stream on the device stand-in (any rate), asserted open. */
    protected ShadowJAYNetPlay.Stream stream(String videoSn, int channel) {
        ShadowJAYNetPlay.Stream s = device.stream(videoSn, channel);
        if (s == null) {
            throw new AssertionError("no stream of " + videoSn + "#" + channel + " among " + device.streams().keySet());
        }
        return s;
    }

    protected static Intent started(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    /** Rows of a server table (read under the server's lock). */
    protected List<Map<String, Object>> table(String name) {
        synchronized (server.db()) {
            return new ArrayList<>(server.db().table(name));
        }
    }

    protected static Fragment page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static void assertTexts(String expected, List<String> actual) {
        assertEquals(expected, actual.toString());
    }
}
