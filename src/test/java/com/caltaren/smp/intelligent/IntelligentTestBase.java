package com.caltaren.smp.intelligent;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.AppTestBase;
import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.about.WelcomeActivity;
import com.caltaren.smp.about.login.LoginActiviy;
import com.caltaren.smp.data.mgr.ToastMgr;
import com.caltaren.smp.data.network.subscriber.ParseSubscriber;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smpserver.Db;

import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Steps of the account, report and appeal tests: open a module from the hub as a user does, find a
 * shown text and tap the row or button that holds it, hand a picker's result back, read the app's toast and what
 * the server stand-in keeps.
 */
public abstract class IntelligentTestBase extends AppTestBase {

    @Before
    public void noToastLeft() {
        // The app's toast is one shared window that drops a new text while the last one is up.
        CustomToast.getInstance().hide();
    }

    /** Starts the app from its launcher screen and logs in through the login screen it opens, as a user does. */
    protected static HomeActivity launchAndLogIn(String user, String password) {
        LoginActiviy login = follow(start(WelcomeActivity.class), LoginActiviy.class);
        type(login, R.id.log_name, user);
        type(login, R.id.log_password, password);
        tap(login, R.id.log_bt);
        HomeActivity home = follow(login, HomeActivity.class);
        await("the user's stores", () -> SmartKittyApp.getInstance().getStoreList() != null);
        return home;
    }

    /**
     * Starts the app, logs in (password 123456), taps the hub tile with this name (unfolding the grid first) and
     * returns the screen it opens.
     */
    protected static <T extends Activity> T openModule(String user, String tile, Class<T> screen) {
        return openModule(launchAndLogIn(user, "123456"), tile, screen);
    }

    /** Taps the hub tile with this name (unfolding the grid first) and returns the screen it opens. */
    protected static <T extends Activity> T openModule(HomeActivity home, String tile, Class<T> screen) {
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_apply_list);
        await("the module tiles", () -> {
            layout(grid);
            return grid.getChildCount() > 0;
        });
        View fold = home.findViewById(R.id.fold_text);
        if (fold.getVisibility() == View.VISIBLE) {
            fold.performClick();
        }
        tapText(grid, tile);
        return follow(home, screen);
    }

    /** The first shown TextView under root whose text contains this text, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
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

    /** Whether a text containing this one is shown under root now, after a layout pass. */
    protected static boolean shown(View root, String text) {
        layout(root);
        return find(root, text) != null;
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Waits until a text containing this one is shown under root, laying lists out meanwhile. */
    protected static TextView waitFor(View root, String text) {
        final TextView[] found = new TextView[1];
        await("\"" + text + "\" on screen", () -> {
            layout(root);
            found[0] = find(root, text);
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the shown text, or the nearest view around it that takes taps. */
    protected static void tapText(View root, String text) {
        View v = waitFor(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing takes a tap on \"" + text + "\"", v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The list row (a direct child of a RecyclerView) that shows the text. */
    protected static View row(View root, String text) {
        View v = waitFor(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The text of the view with this id in the list row that shows the text. */
    protected static String textIn(View root, String text, int id) {
        return ((TextView) inRow(root, text, id)).getText().toString();
    }

    /** The view with this id in the list row that shows the text. */
    protected static View inRow(View root, String text, int id) {
        View target = row(root, text).findViewById(id);
        assertNotNull(target);
        return target;
    }

    /** Taps the view with this id in the list row that shows the text. */
    protected static void tapIn(View root, String text, int id) {
        inRow(root, text, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs a layout pass, so that lists bind the rows their adapters changed. */
    protected static void layout(View root) {
        View top = root.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 6000);
    }

    private static void touch(View target, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        target.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Swipes the list row showing the text to the left to uncover its delete button, then taps the button. */
    protected static void swipeDelete(RecyclerView list, String text) {
        settle();
        View r = row(list, text);
        View delete = r.findViewById(R.id.tv_item_delete);
        float y = r.getTop() + r.getHeight() / 2f;
        float x = r.getRight() - 10;
        float far = delete.getWidth() + 40;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x - i * far / 10f, y);
        }
        touch(list, MotionEvent.ACTION_UP, x - far, y);
        ShadowLooper.idleMainLooper();
        touch(list, MotionEvent.ACTION_DOWN, r.getRight() - 5, y);
        touch(list, MotionEvent.ACTION_UP, r.getRight() - 5, y);
        ShadowLooper.idleMainLooper();
    }

    /** Hands a picker's result back to the screen that opened it, as the system does when it closes. */
    protected static void returnResult(Activity caller, Activity picker) {
        assertTrue(picker.getClass().getSimpleName() + " did not close", picker.isFinishing());
        Shadows.shadowOf(caller).receiveResult(picker.getIntent(), Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The view with this id in the fragment of this class that the activity shows. */
    protected static View inFragment(android.support.v4.app.FragmentActivity a, Class<?> fragment, int id) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    /** The popup window shown last, with its content. */
    protected static View popup() {
        ShadowLooper.idleMainLooper();
        android.widget.PopupWindow w = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup showing", w != null && w.isShowing());
        return w.getContentView();
    }

    /** Waits for the latest dialog to show a text containing this one (a SweetAlert result). */
    protected static void awaitDialog(String text) {
        await("a dialog saying \"" + text + "\"", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
        });
    }

    /** Waits for the app's toast to show this text, and takes it away. */
    protected static void awaitToast(String text) {
        await("the toast " + text, () -> text.equals(toast()));
    }

    /** The app's toast showing now, or null; reading it takes it away so that the next one can show. */
    protected static String toast() {
        ToastMgr t = CustomToast.getInstance();
        if (!t.isShow()) {
            return null;
        }
        try {
            Field f = ToastMgr.class.getDeclaredField("shownView");
            f.setAccessible(true);
            String s = ((TextView) ((View) f.get(t)).findViewById(R.id.title)).getText().toString();
            t.hide();
            return s;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A copy of a record of the server stand-in's data by id (null when there is none), read under its lock. */
    protected Map<String, Object> record(String table, Object id) {
        Db db = server.db();
        synchronized (db) {
            Map<String, Object> r = db.first(table, "id", id);
            return r == null ? null : Db.copy(r);
        }
    }

    /** Records of a table of the server stand-in whose field has this value, read under its lock. */
    protected java.util.List<Map<String, Object>> where(String table, String field, Object value) {
        Db db = server.db();
        synchronized (db) {
            return db.where(table, field, value);
        }
    }

    /** The failure message a use case gets from the server (the app's own request), or null on success. */
    protected static String failureOf(java.util.function.Consumer<ParseSubscriber<Object>> call) {
        final String[] seen = new String[2];
        call.accept(new ParseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                seen[1] = "ok";
            }

            @Override
            public void onFailure(Throwable e) {
                seen[0] = String.valueOf(e.getMessage());
                seen[1] = "failed";
            }
        });
        await("the server's answer", () -> seen[1] != null);
        return seen[0];
    }
}
