/*
 * Stand-in for the crash-report unit of work that records a log message (Firebase is not served).
 */
package c.c.c.o.e.k;

public class l implements Runnable {

    private final t controller;
    private final long elapsed;
    private final String message;

    public l(t controller, long elapsed, String message) {
        this.controller = controller;
        this.elapsed = elapsed;
        this.message = message;
    }

    @Override
    public void run() {
        controller.records.add(elapsed + " " + message);
    }
}
