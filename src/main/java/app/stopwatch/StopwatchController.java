/*
 * Drives the stopwatch screen. The constructor loads icons, finds the time, status and paused
 * views, sets up text-to-speech, and restores the running, paused or stopped state from the
 * activity data. While the stopwatch runs, an IntervalTimer fires TickTask, which posts a
 * TickRunnable that calls showElapsed. showElapsed writes the formatted time and, when the format
 * changes, calls refreshTimeText, which queues a delayed FitTextTask to resize the text.
 * updateForState sets the labels, icons and paused banner for each state. refreshBackground
 * repaints the menu bar and leaves it transparent in full screen.
 */
package app.stopwatch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;

import common.core.Callback;
import common.core.DebugFlags;
import app.config.LocalizedText;
import common.core.AppException;
import app.log.AppLog;
import app.schedule.UiScheduler;
import app.time.TimeUtil;
import app.tts.TtsSpeaker;
import app.util.DrawableUtil;
import app.util.FullScreenHelper;
import app.util.LocaleUtil;
import app.util.ViewUtil;
import app.widget.ButtonPanel;
import app.widget.IntervalTimer;

import com.symevex.android42.types.android.J42TextView;
import com.symevex.tools.fullscreentimer.MainActivity;
import com.symevex.tools.fullscreentimer.MainActivity_DATA;
import com.symevex.tools.fullscreentimer.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class StopwatchController {

    public final MainActivity activity;
    public final ActionMenuView menuView;
    public final MainActivity_DATA activityData;
    public final ButtonPanel startButtons;
    public final ButtonPanel lapButtons;
    public final Drawable lapIcon;
    public final Drawable stopIcon;
    public final Drawable playIcon;
    public final Drawable pauseIcon;
    /**
     * This is the base menu background; refreshBackground restores it before recoloring and saves
     * it again afterwards.
     */
    public Drawable originalBackground;
    public LocalizedText strings;
    public TtsSpeaker speech = null;

    /**
     * When true, TickRunnable skips display updates, while TickTask keeps computing the elapsed
     * time.
     */
    public boolean tickSuspended = false;
    /**
     * Both values are written by TickTask on every tick; elapsedMs is lastTickTime minus the
     * stored start time.
     */
    public long lastTickTime = System.currentTimeMillis();
    public long elapsedMs = 0;
    public IntervalTimer tickTimer = null;
    public TextView statusView = null;
    public J42TextView timeView = null;
    public TextView pausedView;
    /**
     * Holds the format showElapsed used last: 1 for seconds.tenths, 2 for minutes:seconds, 3 for
     * hours:minutes:seconds, and 0 before any output. A change in this value triggers a text
     * refit.
     */
    public int precision = 0;
    public String lastText = null;
    /**
     * Set by onFullScreenClick; refreshBackground reads it to choose a transparent menu bar.
     */
    public boolean fullScreen = false;
    /** Set while the lap time is shown; the next Lap press returns to Running. */
    public boolean lapShown = false;

    /**
     * Each state carries the string resource of its label. Start and Reset reach the default
     * branch of updateForState, which only rewrites the status text and hides the paused banner.
     */
    public enum StopwatchState {
        Stopped(R.string.app_text_stopped)
        ,Pause(R.string.app_text_pause)
        ,Running(R.string.app_text_running)
        ,Lap(R.string.app_text_lap)
        ,Start(R.string.app_text_start)
        ,Reset(R.string.app_text_reset)
        ;

        public final int labelRes;

        StopwatchState(int labelRes) {
            this.labelRes = labelRes;
        }

        /**
         * Resolves the label through the context's resources, whereas getString goes through
         * LocalizedText.
         */
        public String getLabel(Context context) {
            return context.getResources().getString(labelRes);
        }
    }

    public StopwatchController(MainActivity activity, ActionMenuView menuView, MainActivity_DATA activityData, ButtonPanel lapButtons, final ButtonPanel stopButtons, ButtonPanel startButtons) {
        this.activity = activity;
        this.menuView = menuView;
        this.activityData = activityData;
        this.lapButtons = lapButtons;
        this.startButtons = startButtons;
        // The background is captured before any recoloring, so refreshBackground has a base to
        // restore.
        originalBackground = menuView.getBackground();

        strings = LocalizedText.getInstance();

        // Each icon is scaled, then tinted, once here and reused by updateForState on every state
        // change.
        lapIcon = DrawableUtil.tint(activity, DrawableUtil.scale(activity, activity.getResources().getDrawable(R.drawable.ic_lap)));
        stopIcon = DrawableUtil.tint(activity, DrawableUtil.scale(activity, activity.getResources().getDrawable(R.drawable.ic_stop)));
        playIcon = DrawableUtil.tint(activity, DrawableUtil.scale(activity, activity.getResources().getDrawable(R.drawable.ic_play)));
        pauseIcon = DrawableUtil.tint(activity, DrawableUtil.scale(activity, activity.getResources().getDrawable(R.drawable.ic_pause)));

        lapButtons.icon.setImageDrawable(lapIcon);
        stopButtons.icon.setImageDrawable(stopIcon);

        timeView = (J42TextView)activity.findViewById(R.id.app_textView_time);
        statusView = (TextView) activity.findViewById(R.id.app_textView_status);

        pausedView = (TextView) activity.findViewById(R.id.app_text_paused);
        pausedView.setText(new StringBuilder()
                .append("*** ")
                .append(strings.getString(R.string.app_text_pause))
                .append(" ***")
                .toString()
        );

        // Only the initialization result is handled here, and any status other than SUCCESS is
        // logged; speak checks the engine and the ready flag again on each call.
        speech = new TtsSpeaker(activity, "J42HF0159", new TtsSpeaker.TtsCallback() {
            @Override
            public void onComplete(TtsSpeaker tts, TtsSpeaker.TtsStatus state) {
                Boolean isUnexpected = (state != TtsSpeaker.TtsStatus.SUCCESS);
                if (isUnexpected) {
                    Exception ex = new AppException(new StringBuilder()
                            .append("J42FT0150E: Initialization failed. state:")
                            .append(state.name())
                            .toString()
                    );
                    AppLog.log(ex);
                }
            }
        });

        // Showing zero first sets lastText, sets precision to 1 and queues a first fit before the
        // restored state can overwrite them.
        showElapsed(TimeUtil.splitMillis(0));

        // restore previous timer if on
        if (activityData.data.isTimerRunning) {
            // Elapsed time is counted from the stored start time, so a restored running timer
            // shows the full span since it started, not a span from zero.
            startTicking(timeView, activityData);
            updateForState(StopwatchState.Running);
        } else if (activityData.data.isTimerPaused) {
            updateForState(StopwatchState.Pause);
            MainActivity_DATA.Data data = activityData.data;
            // The paused display is the frozen span from start to pause, for example start 1,000
            // and pause 61,000 give 60,000 ms, shown as 01:00.
            showElapsed(TimeUtil.splitMillis(data._timerPausedTimeMS - data.timerStartTimeMS));
            timeView.setTextColor(0xFFBFBF4F);
        } else {
            updateForState(StopwatchState.Stopped);
            timeView.setTextColor(0xFF7F7F7F);
        }

        // A change into or out of full screen changes the view's box, so the observer refits the
        // current text.
        final Callback callbackFullScreenObserver = new Callback() {
            @Override
            public Object call(Object arg) {
                Boolean isFullScreen = (Boolean)arg;
                refreshTimeText(isFullScreen);
                return null;
            }
        };
        FullScreenHelper.refreshState();
        FullScreenHelper.callback = callbackFullScreenObserver;

        UiScheduler.postDelayed(1000, new Runnable() {
            @Override
            public void run() {
            }
        });

        LocaleUtil.apply(activity, false);
    }


    /**
     * The saved background is put back before applyColors, so the colors apply to the base and not
     * to the transparent full-screen color, and the result becomes the new base.
     */
    public final void refreshBackground() {
        menuView.setBackground(originalBackground);
        ViewUtil.applyColors(activity, menuView, null);
        originalBackground = menuView.getBackground();

        if (fullScreen) {
            // The alpha byte is zero, so the menu bar is fully transparent in full screen.
            menuView.setBackgroundColor(0x00FFFFFF);
        } else {
            menuView.setBackground(originalBackground);
        }
    }


    // speaks the text through the TTS engine unless it is muted
    public final void speak(String text) {
        // Only NOT_READY is logged; STARTED, FINISHED and ENGINE_ERROR reach this callback without
        // any output.
        final Callback callbackSpeechProgress = new Callback() {
            @Override
            public Object call(Object arg) {
                TtsSpeaker.TtsStatus state = (TtsSpeaker.TtsStatus)arg;
                if (state == TtsSpeaker.TtsStatus.NOT_READY) {
                    Exception ex = new AppException(new StringBuilder()
                            .append("J42FT0310E: TTS Failed. state:")
                            .append(state.name())
                            .toString()
                    );
                    AppLog.log(ex);
                }
                return null;
            }
        };

        // Nothing is spoken or reported when speech is null or its engine is not started or shut down.
        if (speech != null) {
            int rc = TextToSpeech.SUCCESS;
            if (speech.engine != null) {
                Bundle bundle = null;
                LocalizedText.getInstance();
                Locale locale = LocaleUtil.getLocale(speech.context);
                HashMap<String, String> params = speech.params;
                speech.flushQueue(true);
                boolean isMuted;
                if (params != null) {
                    // Muting depends only on whether a "mute" key is present, whatever its value;
                    // null params count as not muted.
                    isMuted = params.containsKey("mute");
                } else {
                    isMuted = false;
                }
                if (!isMuted) {
                    // The callback is replaced on each call, so progress reports go to this call's
                    // handler.
                    speech.progressListener.callback = callbackSpeechProgress;
                    if (DebugFlags.enabled) {
                        AppLog.log("J42TS0235D: " + speech.name + " isTextEngineReady:" + speech.ready);
                    }
                    Boolean isReady = speech.ready;
                    // Starts at ERROR so that a null engine below counts as a failure and is
                    // reported as ENGINE_ERROR.
                    rc = TextToSpeech.ERROR;
                    if (isReady != null && isReady) {
                        // From API 21, speak takes a Bundle and an utterance id, so the string
                        // params are copied into a Bundle; older releases take the HashMap
                        // directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (params != null) {
                                bundle = new Bundle();
                                for (Map.Entry<String, String> entry : params.entrySet()) {
                                    bundle.putString(entry.getKey(), entry.getValue());
                                }
                            }
                            try {
                                if (locale != null && speech.engine != null) {
                                    speech.engine.setLanguage(locale);
                                }
                            } catch (Exception ex) {
                                // A failure to set the language is logged, and speaking still goes
                                // ahead with the engine's current language.
                                AppLog.log(new AppException("J42TS0252E: Language not available. Locale:" + locale, ex));
                            }
                            TextToSpeech tts = speech.engine;
                            if (tts != null) {
                                rc = tts.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, speech.name);
                            }
                            if (DebugFlags.enabled) {
                                AppLog.log("J42TS0217D: " + speech.name + " tts.speak() API21+ rc:" + rc);
                            }
                        } else {
                            TextToSpeech tts = speech.engine;
                            if (tts != null) {
                                rc = tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
                            }
                            if (DebugFlags.enabled) {
                                AppLog.log("J42TS0222D: " + speech.name + " tts.speak() API20- rc:" + rc);
                            }
                        }
                        if (rc != TextToSpeech.SUCCESS) {
                            callbackSpeechProgress.call(TtsSpeaker.TtsStatus.ENGINE_ERROR);
                        }
                    } else {
                        // If ready is null or false, rc stays at ERROR (-1), so after NOT_READY
                        // the STARTED and FINISHED pair below is also reported.
                        callbackSpeechProgress.call(TtsSpeaker.TtsStatus.NOT_READY);
                    }
                    if (rc < 0 && DebugFlags.enabled) {
                        AppLog.log("J42TS0235D: " + speech.name + " TTS Engine Error rc:" + rc + " [" + text + "]");
                    }
                }
                // muted or failed speech is reported as started and finished
                if (isMuted || rc < 0) {
                    callbackSpeechProgress.call(TtsSpeaker.TtsStatus.STARTED);
                    callbackSpeechProgress.call(TtsSpeaker.TtsStatus.FINISHED);
                }
                if (DebugFlags.enabled) {
                    AppLog.log("J42TS0198D: " + speech.name + " rc:" + rc + " isMuted:" + isMuted);
                }
            }
        }
    }


    /**
     * The scale is 0.95 in full screen and 0.85 otherwise. The fit is deferred by 1500 through
     * UiScheduler and reads the view's size at the moment it runs.
     */
    public final void scheduleTextFit(String text) {
        boolean isFullScreen = false;
        FullScreenHelper.refreshState();
        isFullScreen = FullScreenHelper.isFullScreen;

        float fitScaleAdjustment = (isFullScreen ? 0.95f : 0.85f);
        UiScheduler.postDelayed(1500, new FitTextTask(this, text, fitScaleAdjustment));
    }


    /**
     * Writes the stopwatch label and the state label on two status lines, then sets the buttons
     * for the state. refreshBackground runs after every state change.
     */
    public final void updateForState(StopwatchState state) {
        String strRunning = getString(R.string.app_text_running);
        String strStopwatch = getString(R.string.app_text_stopwatch);
        String strLabel = state.getLabel(activity);

        statusView.setText(new StringBuilder().append(strStopwatch).append("\n")
                .append(state.getLabel(activity))
                .toString()
        );
        // The banner is hidden first so that only the Pause case shows it.
        pausedView.setVisibility(View.INVISIBLE);

        switch (state) {
            case Stopped: {
                startButtons.setLabel(getString(R.string.app_text_start));
                startButtons.icon.setImageDrawable(playIcon);
                lapButtons.menuItem.setVisible(true);
                // When Stopped, the lap button stays visible but shows no icon and no label.
                lapButtons.icon.setImageDrawable(null);
                lapButtons.setLabel(null);
                break;
            }
            case Pause: {
                startButtons.setLabel(getString(R.string.app_text_resume));
                startButtons.icon.setImageDrawable(playIcon);
                lapButtons.menuItem.setVisible(true);
                lapButtons.icon.setImageDrawable(null);
                lapButtons.setLabel(null);
                pausedView.setVisibility(View.VISIBLE);
                // A pause ends a lap, so the next Lap press after Resume shows a lap again.
                lapShown = false;
                break;
            }
            case Running: {
                startButtons.setLabel(getString(R.string.app_text_pause));
                startButtons.icon.setImageDrawable(pauseIcon);
                lapButtons.menuItem.setVisible(true);
                lapButtons.icon.setImageDrawable(lapIcon);
                lapButtons.setLabel(StopwatchState.Lap.getLabel(activity));
                break;
            }
            // In Lap, the start button is blanked and the status line becomes the running text, a
            // colon and the lap label; the lap button keeps what Running set on it.
            case Lap: {
                TextView startLabel = startButtons.labelView;
                if (startLabel != null) {
                    startLabel.setText("");
                }
                startButtons.icon.setImageDrawable(null);
                statusView.setText(strStopwatch + "\n" + strRunning + ":" + strLabel);
                break;
            }
            default: {

            }
        }
        refreshBackground();
    }

    public void onFullScreenClick(final View decorView) {
        activity.tracker.logClick("CLK_FullScreen");

        // refresh state
        boolean isMultiWindow = false;
        // isInMultiWindowMode exists only from API 24; on older releases the window counts as not
        // multi-window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isMultiWindow = activity.isInMultiWindowMode();
        }

        // In multi-window mode the click is only logged.
        if (!isMultiWindow) {
            FullScreenHelper.refreshState();
            // The current mode is re-read first, so the toggle follows the real window state
            // rather than the fullScreen field.
            if (FullScreenHelper.isFullScreen) {
                FullScreenHelper.setFullScreen(activity, false, FullScreenHelper.ProtectMode.PROTECT_NOTHING, decorView);
                fullScreen = false;
            } else {
                FullScreenHelper.setFullScreen(activity, true, FullScreenHelper.ProtectMode.PROTECT_NOTHING, decorView);
                fullScreen = true;
            }
            refreshBackground();
        }
    }



    /**
     * The array holds cumulative totals, so each part subtracts the next larger unit. For example,
     * 3,725,400 ms gives hours 1, minutes 62 and seconds 3725, shown as 01:02:05. Likewise, 12,340
     * ms shows 12 and (12340 − 12000) / 100 = 3, giving 12.3.
     */
    public final void showElapsed(long[] times) {
        long hours = times[0];
        long minutes = times[1];
        long seconds = times[2];
        long mills = times[3];
        String[] timeStrings = {
            String.format(Locale.getDefault(),"%02d", hours),
                String.format(Locale.getDefault(),"%02d", minutes - TimeUnit.HOURS.toMinutes(hours)),
                String.format(Locale.getDefault(),"%02d", seconds - TimeUnit.MINUTES.toSeconds(minutes)),
                String.format(Locale.getDefault(),"%01d", (mills - TimeUnit.SECONDS.toMillis(seconds)) / 100)
        };
        String str;
        // the text is refitted only when the shown precision changes
        if (hours != 0) {
            lastText = str = timeStrings[0] + ':' + timeStrings[1] + ':' + timeStrings[2];
            timeView.setText(str);

            if (precision == 3) {
                return;
            }
            precision = 3;
        } else {
            if (minutes != 0) {
                lastText = str = timeStrings[1] + ':' + timeStrings[2];
                timeView.setText(str);
                if (precision == 2) {
                    return;
                }
                precision = 2;
            } else {
                str = timeStrings[2] + '.' + timeStrings[3];
                lastText = str;
                timeView.setText(str);
                if (precision == 1) {
                    return;
                }
                precision = 1;
            }
        }

        // This point is reached only when the precision changes, for example from 59.9 to 01:00 (1
        // to 2), because the new string shape needs a new size.
        FullScreenHelper.refreshState();
        Boolean isFullScreen = FullScreenHelper.isFullScreen;
        refreshTimeText(isFullScreen);
    }

    public final String getString(int id) {
        return strings.getString(id);
    }

    /**
     * The task is bound to this controller and the given view. isTimerRunning is what the
     * constructor checks to restore Running and what TickRunnable checks before each display.
     */
    public final void startTicking(TextView timeView, MainActivity_DATA activityData) {
        TickTask tickTask = new TickTask(this, activityData, timeView);
        tickTimer = new IntervalTimer(250, tickTask);
        activityData.data.isTimerRunning = true;
    }

    /**
     * The last text gets a dot appended, which makes the fitted sample one character wider; with
     * no text yet, a sample string matching the precision is used.
     */
    public final void refreshTimeText(boolean isFullScreen) {
        if (lastText != null) {
            scheduleTextFit(lastText + ".");
        } else {
            String maxSample = null;
            if (precision == 2) {
                maxSample = "00.00";
            }
            else if (precision == 1) {
                maxSample = "00.0";
            }
            else {
                maxSample = "00.00.00";
            }
            scheduleTextFit(maxSample);
        }
    }



}
