package com.caltaren.smp.about;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.caltaren.smp.AppTestBase;
import com.caltaren.smp.R;
import com.caltaren.smp.widget.CustomToast;
import com.caltaren.smpserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the start-area tests share: the launcher, toasts, dialogs and popups as a user sees them, the SMS codes. */
public abstract class StartSteps extends AppTestBase {

    /** CustomToast keeps one toast for the process and drops new ones while it shows: start each test without one. */
    @Before
    @After
    public void noToast() {
        CustomToast.getInstance().hide();
    }

    /** Starts the app as the launcher does: the package's MAIN/LAUNCHER activity. */
    protected static WelcomeActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    }

    /** The window (toast, popup, dialog) shown last that holds a view with this id, or null. */
    protected static View window(int id) {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i);
            if (v.isAttachedToWindow() && v.findViewById(id) != null) {
                return v;
            }
        }
        return null;
    }

    /** Waits for the app's toast (CustomToast), returns its text and takes it away so the next one can show. */
    protected static String toast() {
        final View[] shown = new View[1];
        await("a toast", () -> {
            List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
            for (int i = views.size() - 1; i >= 0 && shown[0] == null; i--) {
                if (views.get(i).getLayoutParams() instanceof WindowManager.LayoutParams
                        && "Toast".contentEquals(((WindowManager.LayoutParams) views.get(i).getLayoutParams()).getTitle())) {
                    shown[0] = views.get(i);
                }
            }
            return shown[0] != null;
        });
        String text = ((TextView) shown[0].findViewById(R.id.title)).getText().toString();
        CustomToast.getInstance().hide();
        ShadowLooper.idleMainLooper();
        return text;
    }

    /** Waits for a shown dialog of this type and returns it. */
    @SuppressWarnings("unchecked")
    protected static <D extends Dialog> D dialog(Class<D> type) {
        await("a " + type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return (D) ShadowDialog.getLatestDialog();
    }

    /** Hands the result a picker screen set back to the screen that opened it, as the system does when it closes. */
    protected static void returnResult(Activity caller, Activity picker) {
        ShadowActivity p = Shadows.shadowOf(picker);
        Shadows.shadowOf(caller).receiveResult(picker.getIntent(), p.getResultCode(), p.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The list row (a child of the RecyclerView or ListView) that shows this text. */
    protected static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The 6-digit code of the latest text the server sent to the phone. */
    protected static String smsCode(StubServer server, String phone) {
        List<Map<String, Object>> sent = server.sms(phone);
        if (sent.isEmpty()) {
            throw new AssertionError("no text sent to " + phone);
        }
        Matcher m = Pattern.compile("\\d{6}").matcher(String.valueOf(sent.get(sent.size() - 1).get("text")));
        if (!m.find()) {
            throw new AssertionError("no code in " + sent.get(sent.size() - 1));
        }
        return m.group();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
