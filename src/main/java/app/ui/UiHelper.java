/*
 * Checks whether the caller is on the main thread, and posts delayed work through a view's own
 * queue when one is given.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import app.schedule.UiScheduler;
import app.util.ThreadUtil;

/**
 * UI thread checks and posting.
 */
public class UiHelper {

    /** UI work may run now: the caller is on the main thread. */
    public static boolean isReady() {
        return ThreadUtil.isMainLooper();
    }

    /** Posts the task after the delay, through the first given view or else the main thread. */
    public static void postDelayed(Activity activity, long delayMS, Runnable task, View[] views) {
        if (views.length > 0) {
            // Only the first view is used. An empty array falls back to UiScheduler's main-thread
            // handler.
            views[0].postDelayed(task, delayMS);
        } else {
            UiScheduler.postDelayed(delayMS, task);
        }
    }
}
