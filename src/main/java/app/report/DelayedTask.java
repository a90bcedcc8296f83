/*
 * Polls RemoteConfigStore: each run either does the setup or reposts itself through UiScheduler,
 * so the setup runs exactly once and every later check happens on the main thread.
 */
package app.report;

import app.schedule.UiScheduler;

/**
 * Runs the setup once the remote values are there or once the deadline has passed, whichever
 * comes first; until then it looks again every 100 ms.
 */
public class DelayedTask implements Runnable {

    private final long deadlineMS;
    private final Runnable setup;

    /**
     * @param deadlineMS when to run the setup without the remote values, in ms since the epoch
     * @param setup the work that needs the remote values
     */
    public DelayedTask(long deadlineMS, Runnable setup) {
        this.deadlineMS = deadlineMS;
        this.setup = setup;
    }

    @Override
    public void run() {
        // A deadline that has already passed runs the setup on the first call. isLoaded also turns
        // true after a failed fetch, so a failure does not wait for the deadline.
        if (RemoteConfigStore.isLoaded() || System.currentTimeMillis() >= deadlineMS) {
            setup.run();
        } else {
            UiScheduler.postDelayed(100L, this);
        }
    }
}
