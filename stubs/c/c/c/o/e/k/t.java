/*
 * Stand-in for the crash-report controller (Firebase is not served): keeps the recorded log
 * messages and exceptions in memory. Nothing is ever sent, so whatever is recorded is unsent.
 */
package c.c.c.o.e.k;

import c.c.a.b.l.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public class t {

    /** Set once the unsent-reports check was asked for. */
    public final AtomicBoolean y = new AtomicBoolean(false);

    /** The worker that runs the units of work. */
    public final h f = new h();

    /** What was recorded, oldest first: "elapsedMs message" and "dateMs thread: exception". */
    public final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    /** Its task answers whether anything recorded is unsent, when first asked. */
    public final i_2<Boolean> v_2 = new i_2<Boolean>(new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return !records.isEmpty();
        }
    });
}
