package com.caltaren.smp.business.consultant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.caltaren.smp.AppTestBase;
import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.about.login.LoginActiviy;
import com.caltaren.smp.business.consultant.waitcar.WaitFragment;
import com.caltaren.smp.data.mgr.ConstantMgr;
import com.caltaren.smp.data.mgr.ToastMgr;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smpserver.Db;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Steps shared by the service advisor's tests: the SA's home, rows, dialogs, toasts, the server's visits. */
public abstract class ConsultantTestBase extends AppTestBase {

    protected HomeActivity home;
    /** The home screen's lifecycle: it pauses while the SA works on other screens and resumes after. */
    protected ActivityController<HomeActivity> homeController;

    /** Logs in as the service advisor (as loginAs does, keeping the home screen's controller) and opens the 工作台 tab. */
    protected ConsultantFragment saHome() {
        LoginActiviy login = start(LoginActiviy.class);
        type(login, R.id.log_name, "guwen");
        type(login, R.id.log_password, "123456");
        tap(login, R.id.log_bt);
        homeController = Robolectric.buildActivity(HomeActivity.class, nextStarted(login)).setup();
        home = homeController.get();
        await("the user's stores", () -> SmartKittyApp.getInstance().getStoreList() != null);
        tapTab(home, 5);
        return (ConsultantFragment) shownFragment(home);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(ConsultantFragment sa, Class<T> type) {
        for (Fragment f : sa.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Lays out the window (activity or popup) the view is in, so that its lists have their rows. */
    protected static void layout(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    protected static View row(RecyclerView rv, int position) {
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) {
            throw new AssertionError("no row " + position);
        }
        return h.itemView;
    }

    protected static void tapRow(RecyclerView rv, int position, int id) {
        row(rv, position).findViewById(id).performClick();
        idle();
    }

    /** The text of one view of every row. */
    protected static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(rv, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    protected static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(Object v) {
        return Db.text(v);
    }

    /** The title of the latest app dialog (WhiteDialog), or null. */
    protected static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.title_white_dialog);
        return t == null ? null : t.getText().toString();
    }

    protected static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** The title of the toast on screen (then taken away, so the next one can show), or null. */
    protected static String toast() {
        ToastMgr t = CustomToast.getInstance();
        if (!t.isShow()) {
            return null;
        }
        View view = ReflectionHelpers.getField(t, "view");
        String title = ((TextView) view.findViewById(R.id.title)).getText().toString();
        t.hide();
        return title;
    }

    protected RecyclerView waitList(ConsultantFragment sa, int rows) {
        RecyclerView rv = (RecyclerView) page(sa, WaitFragment.class).getView().findViewById(R.id.rv_wait_car);
        await(rows + " cars at the gate", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /** A view with this id in a popup window on screen. */
    protected static View popupView(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                layout(v);
                return v;
            }
        }
        throw new AssertionError("no popup with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }

    /** Taps a view of the popup on screen. */
    protected static void tapPopup(int id) {
        popupView(id).performClick();
        idle();
    }

    /**
     * Plays the camera: answers the capture the activity asked for last (photo, or video with a result
     * intent) after putting the file where the app asked the camera to write it.
     */
    protected static void shoot(Activity a, boolean video) throws Exception {
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(a).getNextStartedActivityForResult();
        // It is in the list of started screens too.
        Intent started = Shadows.shadowOf(a).peekNextStartedActivity();
        if (started != null && started.getComponent() == null && asked.intent.getAction().equals(started.getAction())) {
            Shadows.shadowOf(a).getNextStartedActivity();
        }
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(ConstantMgr.FILE_PATH, out.getLastPathSegment());
        writeJpeg(file);
        if (video) {
            // A 12 s clip, as the player reads it (the app's copy made smaller is beside it).
            for (String path : new String[]{file.getPath(), file.getPath().replace(".mp4", "_compress.mp4")}) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(12000, 0));
            }
        }
        Shadows.shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, video ? new Intent() : null);
        idle();
    }

    protected static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        img.setRGB(3, 3, 0xff0000);
        ImageIO.write(img, "jpg", file);
    }

    /** A visit (pre-check record) on the server. */
    protected Map<String, Object> visit(Object id) {
        synchronized (server.db()) {
            return server.db().first("preChecks", "id", id);
        }
    }
}
