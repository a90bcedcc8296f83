/*
 * Runs off the UI thread on each tick: the elapsed time is computed there and handed to the
 * fragment on the view's thread.
 */
package com.symevex.tools.fullscreentimer.ui.home;

import android.widget.TextView;

import app.time.TimeUtil;

import java.util.TimerTask;

/**
 * Each tick recomputes the elapsed time from the stored start time and shows it on the view's
 * thread while the timer runs.
 */
class TickTask extends TimerTask {
    final HomeFragment fragment;
    final HomeFragment_DATA dataHolder;
    final TextView view;

    @Override
    public void run() {
        // The time is taken when the tick fires, not when the posted runnable runs.
        final long[] times = TimeUtil.splitMillis(System.currentTimeMillis() - dataHolder.data.timerStartTimeMS);
        view.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the view's thread, so a tick computed just before the timer
                // stopped does not overwrite the display.
                if (dataHolder.data.isTimerRunning) {
                    fragment.updateTime(times);
                }
            }
        });
    }

    TickTask(HomeFragment fragment, HomeFragment_DATA dataHolder, TextView view) {
        this.fragment = fragment;
        this.dataHolder = dataHolder;
        this.view = view;
    }
}
