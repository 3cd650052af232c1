package com.caltaren.smp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.caltaren.smp.about.login.LoginActiviy;
import com.caltaren.smp.data.network.ApiClient;
import com.caltaren.smp.utils.DateUtil;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smpserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;

/**
 * Runs the app under Robolectric against the server stand-in, started afresh for each test on one free loopback
 * port, and lets a test go through the screens as a user does: type, tap, follow the screen that opens.
 */
public abstract class AppTestBase {

    protected StubServer server;

    /**
     * Points the app's settings at the stand-in before an application starts (Robolectric runs this before it
     * creates the test's application). The port is chosen once for the JVM: the app builds its OSS client
     * once, at the first application's start, from smp.ossEndpoint.
     */
    @BeforeClass
    public static void pointAppAtStandIn() throws Exception {
        if (System.getProperty(SmartKittyApp.OSS_ENDPOINT_PROPERTY) == null) {
            try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
                System.setProperty(SmartKittyApp.OSS_ENDPOINT_PROPERTY, "http://127.0.0.1:" + free.getLocalPort() + "/");
            }
        }
        System.setProperty(ApiClient.BASE_URL_PROPERTY, SmartKittyApp.ossEndpoint());
        System.setProperty(DateUtil.TIME_URL_PROPERTY, SmartKittyApp.ossEndpoint() + "time");
    }

    @Before
    public void startServer() throws Exception {
        // One external storage folder for every test of the run, emptied for each: the app keeps its path in
        // statics (ConstantMgr.FILE_PATH) that outlive a test's own temporary folder.
        File sdcard = new File("target/sdcard").getAbsoluteFile();
        deleteTree(sdcard);
        sdcard.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        pointAppAtStandIn();   // again: a test may have pointed smp.baseUrl elsewhere (StartTest, offline)
        server = new StubServer().start(URI.create(SmartKittyApp.ossEndpoint()).getPort());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.CALL_PHONE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.WAKE_LOCK", "android.permission.MODIFY_AUDIO_SETTINGS",
                "android.permission.READ_PHONE_STATE");
    }

    @After
    public void stopServer() {
        server.stop();
        // CustomToast keeps one toast for the process and drops new ones while it shows; its timed hide
        // doesn't run between tests, so each test starts without one.
        CustomToast.getInstance().hide();
        // The app's activity stack is static and outlives the test's application: let go of this test's screens.
        AppManager.getAppManager().finishAllActivity();
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /** Runs the main looper until the condition holds (the app's replies come from a worker thread). */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending work settle: a short while of main-looper turns. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until the stand-in has answered every request the app made and the app has taken the replies in, so
     * that a late reply to an earlier load doesn't overwrite what the next step shows.
     */
    protected void quiet() {
        await("the stand-in's last replies", () -> {
            long before = server.answered();
            settle();
            return server.busy() == 0 && server.answered() == before;
        });
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the activity has started another one, and returns that one's intent. */
    protected static Intent nextStarted(Activity from) {
        final Intent[] next = new Intent[1];
        await("a screen opened from " + from.getClass().getSimpleName(), () -> {
            next[0] = Shadows.shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    /** Starts the screen that the activity opened, as the system would, and returns it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = nextStarted(from);
        assertNotNull(intent.getComponent());
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Logs in through the real login screen, as a user does, and returns the home screen that opens. */
    protected static HomeActivity loginAs(String user, String password) {
        LoginActiviy login = start(LoginActiviy.class);
        type(login, R.id.log_name, user);
        type(login, R.id.log_password, password);
        tap(login, R.id.log_bt);
        HomeActivity home = follow(login, HomeActivity.class);
        await("the user's stores", () -> SmartKittyApp.getInstance().getStoreList() != null);
        return home;
    }

    /** Seed users have the password 123456 (stubs/server/README.md). */
    protected static HomeActivity loginAs(String user) {
        return loginAs(user, "123456");
    }

    /** Taps the bottom tab with this index (0 video, 1 events, 2 hub, 3 personnel, 4 me, 5 the role's page). */
    protected static void tapTab(HomeActivity home, int index) {
        ((ViewGroup) home.findViewById(R.id.ll_home_tabs)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The fragment the home screen shows now. */
    protected static Fragment shownFragment(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isDetached() && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Draws the activity's window into target/screens/NAME.png (needs @GraphicsMode(NATIVE) on the test). */
    protected static File screenshot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** The file host has the object behind this address. */
    protected static boolean onFileHost(String url) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            try {
                return c.getResponseCode() == 200;
            } finally {
                c.disconnect();
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The title of the CustomToast on screen now, or null. */
    protected static String shownToast() {
        for (View v : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            View title = v.findViewById(R.id.title);
            if (title instanceof TextView && v.findViewById(R.id.message) != null) {
                return ((TextView) title).getText().toString();
            }
        }
        return null;
    }

    /** The main looper idles on its own between a test's steps only when asked; this is that ask. */
    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
