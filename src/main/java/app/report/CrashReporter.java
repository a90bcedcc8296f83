/*
 * Static helpers that pass messages, exceptions and an unsent-reports query to a shared instance
 * obtained from c.c.c.o.d_2.a(). Each method catches its own Exception, so a reporting failure
 * does not reach the caller. Logging failures become boxed AppLog warnings that carry the original
 * message. Setup failures in the unsent-reports query are printed only when DebugFlags.enabled is
 * set.
 */
package app.report;

import c.c.a.b.d.o.p;
import c.c.a.b.l.f0;
import c.c.c.o.e.k.t;

import app.log.AppLog;
import common.core.Callback;
import common.core.DebugFlags;
import common.core.Result;

import java.util.Date;

public class CrashReporter {

    /**
     * Passes the result of the unsent reports check to the callback.
     * The check is only done once per execution.
     */
    public static void checkUnsentReports(final Callback<Void, Result<String>> callback) {
        try {
            
            t controller = c.c.c.o.d_2.a().a.g;
            c.c.a.b.l.h_2 task;
            // The compareAndSet on controller.y lets only the first call per process take the
            // pending task. Every later call logs a warning and uses a task made from Boolean
            // false instead.
            if (!controller.y.compareAndSet(false, true)) {
                c.c.c.o.e.b_2.c.a("checkForUnsentReports should only be called once per execution.");
                task = p.c(Boolean.valueOf(false));
            } else {
                task = controller.v_2.a;
            }

            ((f0) task).a(c.c.a.b.l.j_2.a, new c.c.a.b.l.c_2<Boolean>() {
                @Override
                public void a(c.c.a.b.l.h_2<Boolean> task) {
                    if (task.d()) {
                        callback.call(new Result(true, "unsentReports:" + task.b()));
                    } else {
                        Exception e = task.a();
                        callback.call(new Result(false, e == null ? "Unknown" : e.getMessage()));
                    }
                }
            });

           } catch (Exception e) {
             // If setup throws, including the cast of the task to f0, the callback is never
             // called.
             if (DebugFlags.enabled)
                 e.printStackTrace();
           }
    }

    public static void logMessage(String message) {
        try {
            c.c.c.o.e.k.f0 core = c.c.c.o.d_2.a().a;
            // elapsed is now minus core.d in milliseconds; for example, now 5000 and d 2000 give
            // 3000.
            long elapsed = System.currentTimeMillis() - core.d;
            t controller = core.g;
            controller.f.a(new c.c.c.o.e.k.l(controller, elapsed, message));

        } catch (Exception e) {

            AppLog.warn("**********************************");
            AppLog.warn("** J420016E: Crashlytics error. **" + e.getMessage());
            AppLog.warn("** J420016E:               Message:" + message);
            AppLog.warn("**********************************");
        }
    }

    public static void logException(Throwable e) {
        try {
            c.c.c.o.d_2 crashlytics = c.c.c.o.d_2.a();
            if (e == null) {
                c.c.c.o.e.b_2.c.c("Crashlytics is ignoring a request to log a null exception.");
            } else {
                t controller = crashlytics.a.g;
                Thread thread = Thread.currentThread();
                Date date = new Date();
                controller.f.a(new c.c.c.o.e.k.m(controller, date, e, thread));
            }
            // Written on both branches, so it also appears when a null exception was only ignored.
            AppLog.warn("J42FC0092E: CrashLytics exception has been logged.");
        } catch (Exception e2) {

            AppLog.warn("**********************************");
            AppLog.warn("** J420038E: Crashlytics error. **" + e2.getMessage());
            // e may be null here, since the null branch can also throw.
            AppLog.warn("** J420038E:               Message:" + (e == null ? null : e.getMessage()));
            AppLog.warn("**********************************");
        }
    }
}
