/*
 * Shares one Handler bound to the main looper, so each posted task runs on the UI thread no sooner
 * than its delay.
 */
package app.schedule;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread after a delay.
 */
public class UiScheduler {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(long delayMS, Runnable task) {
        handler.postDelayed(task, delayMS);
    }
}
