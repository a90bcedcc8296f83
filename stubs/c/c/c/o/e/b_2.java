/*
 * Stand-in for the crash-report library's logger (Firebase is not served): writes to
 * android.util.Log under its tag.
 */
package c.c.c.o.e;

import android.util.Log;

public class b_2 {

    public static final b_2 c = new b_2("FirebaseCrashlytics");

    public final String tag;

    public b_2(String tag) {
        this.tag = tag;
    }

    /** Debug message. */
    public void a(String message) {
        // Logs always; Crashlytics' own logger filters debug by level.
        Log.d(tag, message);
    }

    /** Warning. */
    public void c(String message) {
        Log.w(tag, message);
    }
}
