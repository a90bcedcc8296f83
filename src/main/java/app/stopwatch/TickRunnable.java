/*
 * Applies one tick's split time on the UI thread, but only while ticking isn't suspended and the
 * timer still runs.
 */
package app.stopwatch;

public class TickRunnable implements Runnable {
    public final TickTask task;
    public final long[] times;

    @Override
    public void run() {
        if (!task.controller.tickSuspended && task.activityData.data.isTimerRunning) {
            task.controller.showElapsed(times);
        }
    }

    public TickRunnable(TickTask task, long[] times) {
        this.task = task;
        this.times = times;
    }
}
