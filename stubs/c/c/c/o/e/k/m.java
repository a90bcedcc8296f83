/*
 * Stand-in for the crash-report unit of work that records an exception (Firebase is not served).
 */
package c.c.c.o.e.k;

import java.util.Date;

public class m implements Runnable {

    private final t controller;
    private final Date date;
    private final Throwable throwable;
    private final Thread thread;

    public m(t controller, Date date, Throwable throwable, Thread thread) {
        this.controller = controller;
        this.date = date;
        this.throwable = throwable;
        this.thread = thread;
    }

    @Override
    public void run() {
        controller.records.add(date.getTime() + " " + thread.getName() + ": " + throwable);
    }
}
