/*
 * The timer thread is a daemon, and fixed-rate scheduling makes runs delayed by a slow task follow
 * in quick succession to catch up.
 */
package app.widget;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task now and then every periodMS on its own timer thread until the timer is cancelled.
 */
public class IntervalTimer {

    public final Timer timer;

    public IntervalTimer(long periodMS, TimerTask task) {
        timer = new Timer("IntervalTimer", true);
        timer.scheduleAtFixedRate(task, 0, periodMS);
    }
}
