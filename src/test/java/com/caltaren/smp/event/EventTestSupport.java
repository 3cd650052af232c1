package com.caltaren.smp.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltaren.smp.AppTestBase;
import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.about.WelcomeActivity;
import com.caltaren.smp.about.login.LoginActiviy;
import com.caltaren.smp.data.mgr.TokenMgr;
import com.caltaren.smp.event.eventlist.EvenementFragment;
import com.caltaren.smp.widget.CustomToast;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the event screens shared by the area's tests: the home screen kept with its controller (so it
 * can pause while a picker is open and resume when the picker's result comes back, as on a phone), screens
 * opened for a result and their results handed back, rows found by their text, SweetAlert dialogs and the
 * app's own toast.
 */
public abstract class EventTestSupport extends AppTestBase {

    protected ActivityController<HomeActivity> homeController;
    /** The intent each screen was started with, to hand its result back to its caller. */
    private final Map<Activity, Intent> openedWith = new HashMap<>();

    /**
     * As loginAs, but from the launcher screen (which loads the regions the store picker reads) while no one
     * is logged in, and keeping the home screen's controller.
     */
    protected HomeActivity login(String user) {
        LoginActiviy login = TokenMgr.getUserToken() == null ? follow(start(WelcomeActivity.class), LoginActiviy.class)
                : start(LoginActiviy.class);
        type(login, R.id.log_name, user);
        type(login, R.id.log_password, "123456");
        tap(login, R.id.log_bt);
        Intent home = nextStarted(login);
        homeController = Robolectric.buildActivity(HomeActivity.class, home).setup();
        await("the user's stores", () -> SmartKittyApp.getInstance().getStoreList() != null);
        return homeController.get();
    }

    /** Home tab 1, the events hub. */
    protected static EvenementFragment eventsTab(HomeActivity home) {
        tapTab(home, 1);
        return (EvenementFragment) shownFragment(home);
    }

    /** The list under the id once it shows this many rows. */
    protected static RecyclerView rows(View root, int id, int count) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        await(count + " rows in " + root.getResources().getResourceEntryName(id),
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        settle();
        return list;
    }

    protected static RecyclerView rows(Activity a, int id, int count) {
        return rows(a.getWindow().getDecorView(), id, count);
    }

    /** The visible view showing exactly this text, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row (the nearest clickable view) that shows this text. */
    protected static void tapText(View root, String text) {
        await("a view showing " + text, () -> find(root, text) != null);
        View v = find(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void tapText(Activity a, String text) {
        tapText(a.getWindow().getDecorView(), text);
    }

    /** The row of the list that shows this text. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + text + " in " + texts(list));
    }

    /** Starts the screen that from opened, as the system would, remembering how for its result. */
    protected <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        openedWith.put(screen, intent);
        settle();
        return screen;
    }

    /** The screen has closed; its result goes back to the one that opened it. */
    protected void returnTo(Activity caller, Activity screen) {
        assertTrue(screen.getClass().getSimpleName() + " closed", screen.isFinishing());
        shadowOf(caller).receiveResult(openedWith.get(screen), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** As returnTo, for the home screen: it is paused while the screen is open and resumes after the result. */
    protected void returnHome(Activity screen) {
        homeController.pause();
        returnTo(homeController.get(), screen);
        homeController.resume();
        settle();
    }

    /** The SweetAlert dialog once it shows this kind (SUCCESS_TYPE, ERROR_TYPE, ...). */
    protected static SweetAlertDialog dialog(int kind) {
        await("a dialog of kind " + kind, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof SweetAlertDialog && d.isShowing() && ((SweetAlertDialog) d).getAlerType() == kind;
        });
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void confirm(SweetAlertDialog d) {
        d.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets the next CustomToast show (one still showing swallows new ones). */
    protected static void clearToast() {
        CustomToast.getInstance().hide();
    }

    /** The title of the CustomToast shown. */
    protected static String toast() {
        return shownToast();
    }
}
