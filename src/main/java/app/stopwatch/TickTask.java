/*
 * A TimerTask for the IntervalTimer created in startTicking that measures elapsed time from the
 * stored start, splits it into totals and posts them to the view.
 */
package app.stopwatch;

import android.widget.TextView;

import app.time.TimeUtil;

import com.symevex.tools.fullscreentimer.MainActivity_DATA;

import java.util.TimerTask;

public class TickTask extends TimerTask {
    public final StopwatchController controller;
    public final MainActivity_DATA activityData;
    public final TextView view;

    @Override
    public void run() {
        controller.lastTickTime = System.currentTimeMillis();
        // For example, a start of 10,000 and a current time of 75,500 give 65,500 ms.
        controller.elapsedMs = controller.lastTickTime - activityData.data.timerStartTimeMS;

        final long[] times = TimeUtil.splitMillis(controller.elapsedMs);

        // view.post runs the display update on the UI thread.
        view.post(new TickRunnable(this, times));
    }

    public TickTask(StopwatchController controller, MainActivity_DATA activityData, TextView view) {
        this.controller = controller;
        this.activityData = activityData;
        this.view = view;
    }
}
