/*
 * Stand-in for the crash-report worker (Firebase is not served): runs the units of work one at a
 * time, on the caller's thread (they only record in memory).
 */
package c.c.c.o.e.k;

public class h {

    public synchronized void a(Runnable work) {
        // Runs the work at once on the caller's thread, unlike Crashlytics' background worker,
        // which hands it to its own executor.
        work.run();
    }
}
