/*
 * Stand-in for Material's snackbar manager (not served): shows a bar, and hides it again after
 * its duration.
 */
package c.c.a.c.v;

import android.os.Handler;
import android.os.Looper;

public class h_2 {

    private static final h_2 instance = new h_2();

    /** What a bar gives the manager to show and hide it. */
    public interface Callback {
        void show();

        void dismiss();
    }

    /** The manager. */
    public static h_2 b() {
        return instance;
    }

    /** Shows the bar now and hides it after durationMS. */
    public void a(int durationMS, final Callback bar) {
        // Bars are never queued here, unlike Material's, so several can show together.
        bar.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                bar.dismiss();
            }
        }, durationMS);
    }
}
