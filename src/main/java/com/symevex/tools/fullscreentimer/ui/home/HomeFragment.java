/*
 * Shows a timer's elapsed time and keeps its digits sized to the text view. onCreateView takes the
 * timer state from the fragment's request object and shows zero. It then starts a 250 ms ticking
 * timer, shows the frozen elapsed time if paused, or stays idle. updateTime formats a time split
 * and, only when the format changes, refits the font through refreshTimeText, resizeText,
 * TextAutoSizer and TextSizeTask. A static full-screen callback and a delayed first call also
 * refit, and onDestroyView tears down the timer, callback and speech.
 */
package com.symevex.tools.fullscreentimer.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symevex.tools.fullscreentimer.R;

import common.core.Callback;
import common.core.DebugFlags;

import lib.app.ui.fragment.BaseFragment;
import app.widget.IntervalTimer;
import app.util.FullScreenHelper;
import app.util.LocaleUtil;
import app.log.AppLog;
import app.tts.TtsSpeaker;
import common.core.AppException;
import app.schedule.UiScheduler;
import app.time.TimeUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends BaseFragment {

    /**
     * Timer state handed in as the fragment's private request; onCreateView requires it to be a
     * HomeFragment_DATA.
     */
    public HomeFragment_DATA dataHolder = null;
    public TextView timeView = null;
    public TextView statusView;
    public Context context;

    public long createdTimeMS = System.currentTimeMillis();
    public long accumulatedTimeMS = 0L;
    public boolean isRequestPending = false;
    public TtsSpeaker speech = null;
    public IntervalTimer tickTimer = null;

    /**
     * Current display format: 0 before any time is shown, then 1 for seconds.tenths, 2 for
     * minutes:seconds and 3 for hours:minutes:seconds.
     */
    public int precision = 0;
    public String displayedTimeText = null;

    public HomeFragment() {
        super(true, false, false);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, null);
        context = inflater.getContext();
        timeView = root.findViewById(R.id.app_textView_time);
        statusView = root.findViewById(R.id.app_textView_status);

        BaseFragment.PrivateArg arg = this.privateArg;
        if (DebugFlags.enabled) {
            AppLog.log("**** FRAGMENT_PRIVATE REQUEST ****", arg.request);
        }
        // ## オブジェクトの初期値を作成 ##
        dataHolder = (HomeFragment_DATA)arg.request;

        // ## オブジェクトの有効化 ##
        speech = new TtsSpeaker(getHostContext(), "", new TtsSpeaker.TtsCallback() {
            @Override
            public void onComplete(TtsSpeaker sender, TtsSpeaker.TtsStatus status) {
                // A failed speech setup is only logged, and the fragment carries on without it.
                if (status != TtsSpeaker.TtsStatus.SUCCESS) {
                    AppLog.log(new AppException("J42FT0150E: Initialization failed. state:" + status.name()));
                }
            }
        });

        // ## 表示設定の更新 ##
        // Zero is shown first, so a paused time set below stays.
        updateTime(TimeUtil.splitMillis(0L));
        // A running timer gets an IntervalTimer that fires a TickTask every 250 ms to update
        // timeView.
        if (dataHolder.data.isTimerRunning) {
            tickTimer = new IntervalTimer(250L, new TickTask(this, dataHolder, timeView));
            dataHolder.data.isTimerRunning = true;
        }
        else {
            if (dataHolder.data.isTimerPaused) {
                // Elapsed time at the pause: a start of 10,000 and a pause at 65,500 give 55,500
                // ms, which is shown as 55.5 in the paused colour.
                long rt = dataHolder.data._timerPausedTimeMS - dataHolder.data.timerStartTimeMS;
                updateTime(TimeUtil.splitMillis(rt));
                timeView.setTextColor(0xffbfbf4f);
            }
            else {
                timeView.setTextColor(0xff7f7f7f);
            }
        }

        // Refits the time text whenever the full-screen helper invokes it, passing its Boolean on
        // as isFullScreen.
        Callback callback = new Callback() {
            @Override
            public Object call(Object arg) {
                onTimerTick(HomeFragment.this, (Boolean)arg);
                return null;
            }
        };

        FullScreenHelper.refreshState();
        FullScreenHelper.callback = callback;
        // Forces one refit a second after creation, whether or not the full-screen callback ever
        // fires.
        UiScheduler.postDelayed(1000L, new Runnable() {
            @Override
            public void run() {
                onTimerTick(HomeFragment.this, false);
            }
        });
        LocaleUtil.apply(getHostContext(), false);
        return root;
    }

    public static void onTimerTick(HomeFragment self, boolean isFullScreen) {
        self.refreshTimeText(isFullScreen);
    }

    // Resizes the time text to fit the current display text, or a placeholder for the current format
    public final void refreshTimeText(boolean isFullScreen) {
        // Fits for one character more than is shown, so the chosen size leaves a little room
        // around the digits.
        if (displayedTimeText != null) {
            resizeText(displayedTimeText + ".");
        }
        else {
            resizeText(precision == 2 ? "00.00" : precision == 1 ? "00.0" : "");
        }
    }

    public final void resizeText(String text) {
        FullScreenHelper.refreshState();
        float scale;
        // In full screen the text uses 95% of the fitted size, otherwise 75%.
        if (FullScreenHelper.isFullScreen) {
            scale = 0.95f;
        }
        else{
            scale = 0.75f;
        }
        // The fit runs 1.5 s later, through TextAutoSizer and then a post on timeView, so it uses
        // the view's size at that time.
        UiScheduler.postDelayed(1500L, new TextAutoSizer(this, text, scale));
    }

    /**
     * Each entry of hmd is read as a running total in its own unit, and the next larger unit is
     * subtracted to get the part shown. With {1, 62, 3725, 3725400}, m = 62 - 60 = 02, s = 3725 -
     * 3720 = 05 and d = 400 / 100 = 4, giving 01:02:05.
     */
    public final void updateTime(long[] hmd) {
        long time_h = hmd[0];
        long time_m = hmd[1];
        long time_s = hmd[2];
        long time_d = hmd[3];

        String h = String.format(Locale.getDefault(), "%02d", time_h );
        String m = String.format(Locale.getDefault(), "%02d", time_m - TimeUnit.HOURS.toMinutes(time_h));
        String s = String.format(Locale.getDefault(), "%02d", time_s - TimeUnit.MINUTES.toSeconds(time_m) );
        String d = String.format(Locale.getDefault(), "%01d", (time_d - TimeUnit.SECONDS.toMillis(time_s)) / 100L);
        // The largest non-zero unit picks the format. If it matches precision, the method returns
        // once the text is set, so refitting happens only when the format changes, as when 59.9
        // becomes 01:00.
        if (time_h != 0) {
            displayedTimeText = h + ":" + m + ":" + s;
            timeView.setText(displayedTimeText);
            if (precision == 3) {
                return;
            }
            precision = 3;
        }
        else if (time_m != 0) {
            displayedTimeText = m + ":" + s;
            timeView.setText(displayedTimeText);
            if (precision == 2) {
                return;
            }
            precision = 2;
        }
        else {
            displayedTimeText = s + "." + d;
            timeView.setText(displayedTimeText);
            if (precision == 1) {
                return;
            }
            precision = 1;
        }
        FullScreenHelper.refreshState();
        refreshTimeText(FullScreenHelper.isFullScreen);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (tickTimer != null) {
            tickTimer.timer.cancel();
        }
        // Clearing the static callback stops the helper from keeping a callback into this
        // destroyed view.
        FullScreenHelper.callback = null;
        speech.shutdown();
    }

    /**
     * Timer states, each paired with the string resource for its label.
     */
    public enum TimerState {
        Stopped(R.string.app_text_stopped),
        Pause(R.string.app_text_pause),
        Running(R.string.app_text_running),
        Lap(R.string.app_text_lap),
        Start(R.string.app_text_start),
        Reset(R.string.app_text_reset);

        TimerState(int textId) {
        }
    }

}
