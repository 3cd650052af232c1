package com.caltaren.smp.apply;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.AppTestBase;
import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.data.mgr.TokenMgr;
import com.caltaren.smp.widget.CustomToast;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Helpers shared by the tests of the hub, message centre, personnel and approval screens: find a
 * shown text and tap the row or tile that holds it, as a finger would.
 */
public abstract class HubTestBase extends AppTestBase {

    /** The intent each screen opened by open() was started with, for handing its result back. */
    private final Map<Activity, Intent> mStartedWith = new HashMap<>();

    private org.robolectric.android.controller.ActivityController<HomeActivity> mHome;

    /**
     * Logs in through the real login screen as loginAs does, keeping hold of the home screen so that
     * a test can bring it back to the front (backToHome) when a screen it opened closes.
     */
    protected HomeActivity home(String user) {
        return home(user, "123456");
    }

    protected HomeActivity home(String user, String password) {
        com.caltaren.smp.about.login.LoginActiviy login = start(com.caltaren.smp.about.login.LoginActiviy.class);
        type(login, R.id.log_name, user);
        type(login, R.id.log_password, password);
        tap(login, R.id.log_bt);
        mHome = org.robolectric.Robolectric.buildActivity(HomeActivity.class, nextStarted(login)).setup();
        // This user's stores, not those an earlier login of the test left.
        int stores = ask("stores/getUserStores", "siteId", "").getAsJsonArray().size();
        await("the user's stores", () -> com.caltaren.smp.SmartKittyApp.getInstance().getStoreList() != null
                && com.caltaren.smp.SmartKittyApp.getInstance().getStoreList().size() == stores);
        return mHome.get();
    }

    /** The home screen comes to the front again, as when the screen opened over it closes. */
    protected void backToHome() {
        mHome.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    /** A toast still up from an earlier test would swallow this test's toasts (CustomToast drops them). */
    @Before
    public void clearToast() {
        try {
            CustomToast.getInstance().hide();
        } catch (RuntimeException ignored) {
            // its window went with the earlier test's activity
        }
    }

    /** The title of the toast shown now, or null. */
    protected static String toast() {
        return shownToast();
    }

    /** Waits for a toast with this title. */
    protected static void awaitToast(String text) {
        await("the toast " + text, () -> text.equals(toast()));
    }

    /** Opens the screen the activity started, remembering how, so that back() can return its result. */
    protected <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T opened = org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
        mStartedWith.put(opened, intent);
        return opened;
    }

    /** Hands a finished screen's result back to the screen that opened it, as the system does. */
    protected void back(Activity from, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " has not finished", finished.isFinishing());
        Shadows.shadowOf(from).receiveResult(mStartedWith.get(finished),
                Shadows.shadowOf(finished).getResultCode(), Shadows.shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Asks the server stand-in directly (as the logged-in user, over HTTP), to check what it now
     * holds; answers the reply's data.
     */
    protected JsonElement ask(String path, String... params) {
        JsonObject reply = reply(path, params);
        assertTrue(path + ": " + reply, reply.get("success").getAsBoolean());
        return reply.get("data");
    }

    /** The server's whole reply envelope (success, message, data) to a call made as the logged-in user. */
    protected JsonObject reply(String path, String... params) {
        try {
            StringBuilder q = new StringBuilder("token=" + TokenMgr.getUserToken());
            for (int i = 0; i < params.length; i += 2) {
                q.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path + "?" + q).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(new byte[0]);
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The first shown TextView under root whose text starts with this text, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Waits until a text starting with this one is shown under root, lays out lists meanwhile. */
    protected static TextView waitFor(View root, String text) {
        final TextView[] found = new TextView[1];
        await("\"" + text + "\" on screen", () -> {
            layout(root);
            found[0] = find(root, text);
            return found[0] != null;
        });
        return found[0];
    }

    protected static TextView waitFor(Activity a, String text) {
        return waitFor(a.getWindow().getDecorView(), text);
    }

    /** Taps the shown text, or the nearest view around it that takes taps (a list row, a tile). */
    protected static void tapText(View root, String text) {
        View v = waitFor(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing takes a tap on \"" + text + "\"", v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void tapText(Activity a, String text) {
        tapText(a.getWindow().getDecorView(), text);
    }

    /** Runs a layout pass, so that lists bind the rows their adapters changed. */
    protected static void layout(View root) {
        View top = root.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 6000);
    }

    /** The hub's module grid once it shows tiles. */
    protected static RecyclerView tiles(HomeActivity home) {
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_apply_list);
        await("the module tiles", () -> {
            layout(grid);
            return grid.getChildCount() > 0;
        });
        return grid;
    }
}
