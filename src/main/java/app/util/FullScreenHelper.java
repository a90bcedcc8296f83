/*
 * Keeps the full-screen state in static fields. setFullScreen sets the window flag and the view's
 * system UI flags, remembers the activity, and notifies callback only when the state flips.
 * refreshState rereads the flag from that activity's window and does nothing before the first
 * setFullScreen.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import common.core.Callback;

/**
 * Full screen on and off: hides or shows the system bars of the activity's window, and tells the
 * observer in callback when the state changes.
 */
public class FullScreenHelper {

    /** Which bars stay shown in full screen. */
    public enum ProtectMode {
        PROTECT_NOTHING
    }

    public static boolean isFullScreen = false;
    public static Callback<Object, Boolean> callback = null;
    /** The activity last switched; its window tells the state. */
    public static Activity activity = null;

    /** Reads the state back from the window. */
    public static void refreshState() {
        if (activity != null && activity.getWindow() != null) {
            isFullScreen = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        }
    }

    public static void setFullScreen(Activity activity, boolean on, ProtectMode mode, View view) {
        FullScreenHelper.activity = activity;
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // IMMERSIVE_STICKY lets a swipe show the bars for a moment and hide them again without
            // leaving full screen.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // Comparing before assigning means a repeated call with the same value fires no callback,
        // even though the flags are set again.
        boolean changed = isFullScreen != on;
        isFullScreen = on;
        if (changed && callback != null) {
            callback.call(on);
        }
    }
}
