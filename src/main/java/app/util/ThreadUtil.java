/*
 * Tells whether the calling thread's looper is the main looper, that is, whether the caller is on
 * the UI thread.
 */
package app.util;

import android.os.Looper;

/**
 * Thread checks.
 */
public class ThreadUtil {

    public static boolean isMainLooper() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
