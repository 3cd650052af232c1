package com.caltaren.smp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities. The base activities add themselves in onCreate and remove
 * themselves in onDestroy; finishAllActivity closes every one still open (used when the token
 * is no longer valid, before going back to login).
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every activity on the stack, the most recent first. Each one removes itself in
     * onDestroy, which may run later, so the stack is emptied here.
     */
    public void finishAllActivity() {
        List<Activity> open;
        synchronized (this) {
            open = new ArrayList<>(activityStack);
            activityStack.clear();
        }
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity activity = open.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
