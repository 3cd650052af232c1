package com.caltaren.smp.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltaren.smp.AppTestBase;
import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.about.WelcomeActivity;
import com.caltaren.smp.about.login.LoginActiviy;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Steps the workshop, staff, manager and trainer tests share: pages inside a host fragment, list rows,
 * results handed back from a screen to the one that opened it, and the server's records.
 */
public abstract class WorkTestBase extends AppTestBase {

    protected HomeActivity home;
    /** The home screen's lifecycle: it goes to the background while a screen it opened is in front. */
    protected ActivityController<HomeActivity> homeController;

    /**
     * Starts the app at its launcher screen (which keeps the regions the store picker needs), logs in as
     * the user and opens the role's page (the 工作台 tab).
     */
    protected void roleHome(String user) {
        LoginActiviy login = follow(start(WelcomeActivity.class), LoginActiviy.class);
        type(login, R.id.log_name, user);
        type(login, R.id.log_password, "123456");
        tap(login, R.id.log_bt);
        homeController = Robolectric.buildActivity(HomeActivity.class, nextStarted(login)).setup();
        home = homeController.get();
        await("the user's stores", () -> SmartKittyApp.getInstance().getStoreList() != null);
        tapTab(home, 5);
    }

    /** The screen the home screen opened closed with a result: home comes back to the front with it. */
    protected void backHome(Opened<?> opened) {
        homeController.pause().stop();
        homeController.restart().start();
        returnResult(home, opened);
        homeController.resume();
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(Fragment host, Class<T> type) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Lays the window out on a phone-sized screen, so that lists make their rows. */
    protected static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    protected static RecyclerView list(View root, int id) {
        return (RecyclerView) root.findViewById(id);
    }

    protected static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The text of view id in each row the list shows. */
    protected static List<String> column(Activity a, RecyclerView rv, int id) {
        layout(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** Taps view id in row i of the list. */
    protected static void tapRow(Activity a, RecyclerView rv, int i, int id) {
        layout(a);
        View row = rv.getChildAt(i);
        assertNotNull("no row " + i, row);
        View v = id == 0 ? row : row.findViewById(id);
        assertNotNull("no view in row " + i, v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the screen the activity (or one of its fragments) started, as the system would. */
    protected static <T extends Activity> Opened<T> open(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName() + ", expected " + type.getName());
        }
        return new Opened<>(intent, Robolectric.buildActivity(type, intent).setup());
    }

    /** A screen opened from another, with the intent that opened it. */
    protected static final class Opened<T extends Activity> {
        public final Intent intent;
        public final T screen;
        private final ActivityController<T> controller;

        Opened(Intent intent, ActivityController<T> controller) {
            this.intent = intent;
            this.controller = controller;
            this.screen = controller.get();
        }

        /** The screen comes back to the front after one it opened has closed. */
        public void comeBack() {
            controller.pause().stop().restart().start().resume();
            ShadowLooper.idleMainLooper();
        }

        /** The screen, finished, goes away as the system would take it away. */
        public void destroy() {
            controller.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Hands the result a finished screen set back to the screen that opened it for a result. */
    protected static void returnResult(Activity opener, Opened<?> opened) {
        if (!opened.screen.isFinishing()) {
            throw new AssertionError(opened.screen.getClass().getSimpleName() + " did not close");
        }
        Shadows.shadowOf(opener).receiveResult(opened.intent, Shadows.shadowOf(opened.screen).getResultCode(),
                Shadows.shadowOf(opened.screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The dialog showing now that has view id (the one shown last, when several have). */
    protected static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                found = d;
            }
        }
        return found;
    }

    /** Taps view id in the dialog showing now that has it. */
    protected static void tapDialog(int id) {
        Dialog d = dialogWith(id);
        assertNotNull("no dialog", d);
        View v = d.findViewById(id);
        assertNotNull("no view in the dialog", v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected Map<String, Object> record(String table, Object id) {
        return server.db().first(table, "id", id);
    }

    /** The bytes the file host keeps under an object key (fails when it has none). */
    protected byte[] hosted(String key) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                server.url() + "com-caltaren-smartcat/" + key).openConnection();
        assertEquals("no file " + key, 200, c.getResponseCode());
        try (java.io.InputStream in = c.getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
