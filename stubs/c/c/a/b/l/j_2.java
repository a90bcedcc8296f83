/*
 * Stand-in for Play services' task executors (not served): the main-thread executor.
 */
package c.c.a.b.l;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class j_2 {

    /** Posts each command to the main looper. */
    public static final Executor a = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };
}
