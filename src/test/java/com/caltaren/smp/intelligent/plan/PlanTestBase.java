package com.caltaren.smp.intelligent.plan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltaren.smp.AppTestBase;
import com.caltaren.smp.HomeActivity;
import com.caltaren.smp.R;
import com.caltaren.smp.SmartKittyApp;
import com.caltaren.smp.about.WelcomeActivity;
import com.caltaren.smp.about.login.LoginActiviy;
import com.caltaren.smp.common.deviceselect.DeviceSelectActivity;
import com.caltaren.smp.common.employeeselect.EmployeeSelectActivity;
import com.caltaren.smp.common.storeselect.StoreSelectActivity;
import com.caltaren.smp.data.mgr.ToastMgr;
import com.caltaren.smp.intelligent.inspection.inspectioncreate.timerecyclerview.GuardDutyTimeActivity;
import com.caltaren.smp.intelligent.inspection.inspectioncreate.time.widget.WheelView;
import com.caltaren.smp.widget.CustomToast;

import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Steps shared by the plan screens' tests: the hub's tiles, the swipe-to-delete lists (rows are
 * touched, not clicked), the dialogs and toasts, and the pickers the create screens open.
 */
public abstract class PlanTestBase extends AppTestBase {

    @Before
    public void noToastLeft() {
        // The app's toast is one shared window that drops a new text while the last is up.
        CustomToast.getInstance().hide();
    }

    /** Starts the app at its launcher screen (which loads the regions the store picker needs) and logs in. */
    protected static HomeActivity launch(String user) {
        LoginActiviy login = follow(start(WelcomeActivity.class), LoginActiviy.class);
        type(login, R.id.log_name, user);
        type(login, R.id.log_password, "123456");
        tap(login, R.id.log_bt);
        HomeActivity home = follow(login, HomeActivity.class);
        await("the user's stores", () -> SmartKittyApp.getInstance().getStoreList() != null);
        return home;
    }

    /** Taps the hub's module tile with this name, unfolding the grid when it is not among the first four. */
    protected static void openTile(HomeActivity home, String name) {
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_apply_list);
        await("the module tiles", () -> grid.getAdapter() != null && grid.getChildCount() > 0);
        View tile = tile(grid, name);
        if (tile == null) {
            tap(home, R.id.fold_text);
            idle();
            tile = tile(grid, name);
        }
        assertNotNull("no tile " + name, tile);
        tile.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View tile(RecyclerView grid, String name) {
        idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = (TextView) grid.getChildAt(i).findViewById(R.id.apply_item_name);
            if (label != null && name.contentEquals(label.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /** The number of rows the list's adapter holds now (0 without an adapter). */
    protected static int rows(RecyclerView list) {
        idle();
        return list.getAdapter() == null || list.getVisibility() != View.VISIBLE ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at this adapter position, laid out. */
    protected static View row(RecyclerView list, int position) {
        idle();
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    private static void touch(View target, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        target.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger tap on a row of a swipe-to-delete list. */
    protected static void tapRow(RecyclerView list, int position) {
        View r = row(list, position);
        float x = r.getLeft() + 20, y = r.getTop() + r.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper();
    }

    /** Swipes a row left to uncover its delete button, then taps that button. */
    protected static void swipeDelete(RecyclerView list, int position) {
        View r = row(list, position);
        View delete = r.findViewById(R.id.tv_item_delete);
        assertNotNull(delete);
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

    protected static List<String> rowTexts(RecyclerView list, int position) {
        return texts(row(list, position));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity a, int id) {
        T v = (T) a.findViewById(id);
        assertNotNull(v);
        return v;
    }

    /** Clicks the view showing this text (or its nearest clickable parent) under the root. */
    protected static void clickText(View root, String text) {
        idle();
        View v = find(root, text);
        assertNotNull("nothing shows " + text + " in " + texts(root), v);
        while (!v.hasOnClickListeners()) {
            assertTrue("no clickable around " + text, v.getParent() instanceof View);
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The texts of the dialog shown last (empty when none is showing). */
    protected static List<String> dialogTexts() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? java.util.Collections.emptyList() : texts(d.getWindow().getDecorView());
    }

    /** Waits for the dialog shown last to show this text, then presses its button with that label. */
    protected static void answerDialog(String shows, String button) {
        await("a dialog saying " + shows, () -> dialogTexts().contains(shows));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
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

    protected static void awaitToast(String text) {
        String[] seen = new String[1];
        await("the toast " + text, () -> text.equals(seen[0] = toast()) || seen[0] != null && fail(seen[0], text));
    }

    private static boolean fail(String seen, String wanted) {
        throw new AssertionError("toast " + seen + ", expected " + wanted);
    }

    /** Hands the picker's result back to the screen that opened it, as the system does when it closes. */
    protected static void returnResult(Activity caller, Activity picker) {
        assertTrue(picker.getClass().getSimpleName() + " did not close", picker.isFinishing());
        Shadows.shadowOf(caller).receiveResult(picker.getIntent(), Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        idle();
    }

    /** Taps the store row, ticks the named stores in StoreSelectActivity and confirms. */
    protected static void pickStores(Activity create, String... names) {
        tap(create, R.id.rl_store_select);
        StoreSelectActivity stores = follow(create, StoreSelectActivity.class);
        RecyclerView list = view(stores, R.id.rv_store_select);
        await("the stores", () -> rows(list) > 0);
        for (String n : names) {
            clickText(list, n);
        }
        tap(stores, R.id.tv_store_select_confirm);
        returnResult(create, stores);
    }

    /** Taps the camera row, takes every camera of the chosen stores (全选) and confirms. */
    protected static void pickAllCameras(Activity create) {
        tap(create, R.id.rl_pt_select);
        DeviceSelectActivity devices = follow(create, DeviceSelectActivity.class);
        await("the cameras", () -> rows(view(devices, R.id.rv_device_select)) > 0);
        tap(devices, R.id.tv_toolbar_right);
        tap(devices, R.id.tv_device_select_confirm);
        returnResult(create, devices);
    }

    /** Sets the time wheels of the popup shown last and presses its 确定 button. */
    protected static void wheelTime(int hour, int minute) {
        idle();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no time wheels showing", popup != null && popup.isShowing());
        View content = popup.getContentView();
        ((WheelView) content.findViewById(R.id.hour)).setCurrentItem(hour);
        ((WheelView) content.findViewById(R.id.mins)).setCurrentItem(minute);
        content.findViewById(R.id.set).performClick();
        idle();
    }

    /** Opens GuardDutyTimeActivity from the time row, sets the window's two ends and confirms. */
    protected static void pickWindow(Activity create, int fromHour, int toHour) {
        tap(create, R.id.rl_visiting_shop_time);
        GuardDutyTimeActivity time = follow(create, GuardDutyTimeActivity.class);
        tap(time, R.id.rl_guard_duty_start_time);
        wheelTime(fromHour, 0);
        tap(time, R.id.rl_guard_duty_end_time);
        wheelTime(toHour, 30);
        tap(time, R.id.guard_duty_time_yes);
        returnResult(create, time);
    }

    /** Opens the receiver picker, unfolds the person's role group and picks the person. */
    protected static void pickPerson(Activity create, String role, String nickname) {
        tap(create, R.id.rl_police_send);
        EmployeeSelectActivity people = follow(create, EmployeeSelectActivity.class);
        RecyclerView groups = view(people, R.id.event_rv);
        await("the people", () -> rows(groups) > 0);
        clickText(groups, role);
        clickText(groups, nickname);
        tap(people, R.id.event_detial_bt);
        returnResult(create, people);
    }

    /** The picture cells of a plan's photo grid, in order (time headers left out). */
    protected static List<View> photos(RecyclerView grid) {
        idle();
        List<View> out = new java.util.ArrayList<>();
        if (grid.getVisibility() != View.VISIBLE) {
            return out;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i).findViewById(R.id.fl_delete);
            if (cell != null) {
                out.add(cell);
            }
        }
        return out;
    }

    /** Runs one of the app's use cases against the server and returns its failure message (null when it succeeds). */
    protected static String failureOf(com.caltaren.smp.data.interactors.BaseUseCase<?> useCase) {
        final String[] outcome = new String[2];
        useCase.execute(new com.caltaren.smp.data.network.subscriber.ParseSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
                outcome[0] = "done";
            }

            @Override
            public void onFailure(Throwable e) {
                outcome[0] = "done";
                outcome[1] = String.valueOf(e.getMessage());
            }
        });
        await("the reply", () -> outcome[0] != null);
        return outcome[1];
    }
}
