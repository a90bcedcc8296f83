/*
 * Robolectric tests of the stopwatch screen, opened in MainActivity with the intent MainLauncher
 * starts and driven through its buttons, taps and back presses. Real time passes in these tests.
 * back() moves the stored start time into the past, and show() alternates short sleeps with
 * main-looper idles until the time text matches a pattern, so a test never waits for the clock.
 * Every helper reads the fields a and c, which only open() sets. reopen() destroys the activity
 * and opens a new one, letting tests check that stored running or paused state survives.
 */
package com.symevex.tools.fullscreentimer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import app.stopwatch.StopwatchController;
import app.util.TextFitter;
import app.util.ViewUtil;
import app.widget.BoxSize;
import app.widget.ButtonPanel;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The stopwatch screen, driven through its buttons as MainLauncher starts it. */
@RunWith(RobolectricTestRunner.class)
public class StopwatchScreenTest {
    /**
     * Replaced on every open, so after reopen they refer to the new activity and its controller,
     * never the destroyed one.
     */
    ActivityController<MainActivity> ac;
    MainActivity a;
    StopwatchController c;

    /** Starts the screen as the launcher does; the speech engine reports ready on the UI thread. */
    void open() {
        // The launcher is set up first and the intent it starts is handed to MainActivity, so the
        // screen gets the launcher's extras.
        ac = Robolectric.buildActivity(MainActivity.class,
                shadowOf(Robolectric.buildActivity(MainLauncher.class).setup().get()).getNextStartedActivity()).setup();
        a = ac.get();
        c = a.timerController;
        // 0 is TextToSpeech.SUCCESS, so the speaker is ready and button presses are spoken.
        ServicesTest.answerInit(c.speech, 0);
        idle(100);
    }

    void reopen() {
        ac.pause().stop().destroy();
        open();
    }

    static void sleep(long ms) {
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new AssertionError(e); }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void click(ButtonPanel b) {
        b.getView().performClick();
        idle(10);
    }

    /** Puts the start time ms before now. */
    void back(long ms) {
        // The tests rely on ticks computing elapsed time from this stored start, so back(7340)
        // makes the next tick show about 7.3 s without waiting.
        c.activityData.data.timerStartTimeMS = System.currentTimeMillis() - ms;
    }

    /** Lets ticks through until the time matches. */
    void show(String regex) {
        // At most 300 rounds of a 10 ms sleep and an idle, about three seconds: the sleep lets
        // real time reach the ticks, the idle runs what they left on the main looper; on failure
        // the last text is the message.
        for (int k = 0; k < 300 && !time().matches(regex); k++) {
            sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(time(), time().matches(regex));
    }

    String time() { return c.timeView.getText().toString(); }

    /**
     * The status view shows "Stopwatch" on its first line and the state on the second; color is
     * that of the time view.
     */
    void screen(String status, String button, int color) {
        assertEquals("Stopwatch\n" + status, c.statusView.getText().toString());
        assertEquals(button, a.startPauseMenuItem.labelView.getText().toString());
        assertEquals(color, c.timeView.getCurrentTextColor());
    }

    String spoken() { return shadowOf(c.speech.engine).getLastSpokenText(); }

    void fitted(float scale) {
        // Idles 1.6 s so a pending refit runs; the expected size is TextFitter.fit for the last
        // text plus ".", times scale, within 0.01, where the callers use 0.85 normally and 0.95 in
        // full screen.
        idle(1600);
        BoxSize box = new BoxSize(c.timeView.getWidth(), c.timeView.getHeight());
        assertEquals(TextFitter.fit(a, Typeface.DEFAULT, box, c.lastText + ".", 1) * scale, c.timeView.getTextSize(), 0.01f);
    }

    boolean fullScreen() {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    void touch() {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at (160, 300) on the decor view, at time 0, make one tap on the
            // screen.
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 160, 300, 0));
        }
        idle(10);
    }

    @Test
    public void firstScreenIsStoppedAtZero() {
        open();
        screen("Stopped", "Start", 0xFF7F7F7F);
        // Under a minute the time reads seconds and tenths, so zero shows as "00.0".
        assertEquals("00.0", time());
        assertEquals(View.INVISIBLE, c.pausedView.getVisibility());
    }

    @Test
    public void startRunsFromStoredStartInGrowingFormatsAndRefits() {
        open();
        click(a.startPauseMenuItem);
        assertEquals("Start", spoken());
        screen("Running", "Pause", ViewUtil.getTextColor(a));
        // 7340 ms shows as 07.3 or a little more; 65500 ms as 01:05 or 01:06; 3725400 ms, 1 h 2
        // min 5.4 s, as 01:02:05 or 01:02:06.
        back(7340);
        show("07\\.[3-9]");
        idle(1600);
        // Shrinking the text to size 1 makes fitted prove that the view is refitted once the
        // format grows to minutes.
        c.timeView.setTextSize(1);
        back(65500);
        show("01:0[56]");
        fitted(0.85f);
        back(3725400);
        show("01:02:0[56]");
    }

    @Test
    public void pauseFreezesEvenQueuedTicksAndResumeLeavesThePauseOut() {
        open();
        click(a.startPauseMenuItem);
        String frozen = time();
        back(65500);
        // Waits for a tick past 65 s, then for the next one; with the looper not idle, their
        // display updates are still queued, and the pause click must keep the time at the text
        // read before the jump.
        for (int k = 0; k < 300 && c.elapsedMs < 65000; k++) sleep(10);
        long queued = c.elapsedMs;
        for (int k = 0; k < 300 && c.elapsedMs == queued; k++) sleep(10);
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        click(a.startPauseMenuItem);
        assertEquals("Pause", spoken());
        assertEquals(frozen, time());
        screen("Pause", "Resume", 0xFFBFBF4F);
        assertEquals(View.VISIBLE, c.pausedView.getVisibility());
        assertEquals("*** Pause ***", c.pausedView.getText().toString());
        // an hour-long pause
        c.activityData.data.timerStartTimeMS -= 3600000;
        c.activityData.data._timerPausedTimeMS -= 3600000;
        click(a.startPauseMenuItem);
        assertEquals("Resume", spoken());
        screen("Running", "Pause", ViewUtil.getTextColor(a));
        show("01:0[5-7]");
    }

    @Test
    public void lapMarksTheRunningTimeAndNextPressReturns() {
        open();
        click(a.startPauseMenuItem);
        click(a.lapMenuItem);
        assertEquals("Lap", spoken());
        assertEquals("Stopwatch\nRunning:Lap", c.statusView.getText().toString());
        // A lap turns the time red and the status to Running:Lap; the next Lap press returns to
        // plain running.
        assertEquals(0xFFBF4F4F, c.timeView.getCurrentTextColor());
        back(7340);
        show("07\\.[3-9]");
        click(a.lapMenuItem);
        screen("Running", "Pause", ViewUtil.getTextColor(a));
        // a pause taken during a lap ends it: the next Lap press is a lap again
        click(a.lapMenuItem);
        click(a.startPauseMenuItem);
        click(a.startPauseMenuItem);
        click(a.lapMenuItem);
        assertEquals("Stopwatch\nRunning:Lap", c.statusView.getText().toString());
    }

    @Test
    public void resetStopsOnlyAfterOk() {
        open();
        click(a.startPauseMenuItem);
        back(65500);
        show("01:0[56]");
        click(a.resetMenuItem);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // Cancelling the question leaves the stopwatch running; only the OK button below stops it,
        // speaks "Reset" and relabels the button Start.
        asked.cancel();
        idle(10);
        show("01:0[5-7]");
        screen("Running", "Pause", ViewUtil.getTextColor(a));
        click(a.resetMenuItem);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("Reset", spoken());
        assertEquals("Stopwatch\nStopped", c.statusView.getText().toString());
        assertEquals("Start", a.startPauseMenuItem.labelView.getText().toString());
        // Sleeps and idles so any tick already under way has run; the time must still read zero
        // afterwards.
        sleep(300);
        idle(10);
        assertEquals("00.0", time());
    }

    @Test
    public void touchTogglesFullScreenAndBackLeavesItFirst() {
        open();
        touch();
        assertTrue(fullScreen());
        // Full screen makes the bottom toolbar's background fully transparent, and the time is
        // refitted at 0.95.
        assertEquals(0, a.toolbarBottom.getBackground().getAlpha());
        fitted(0.95f);
        touch();
        assertFalse(fullScreen());
        assertEquals(255, a.toolbarBottom.getBackground().getAlpha());
        touch();
        // In full screen the first back press only leaves full screen and keeps the activity; the
        // second finishes it.
        a.onBackPressed();
        assertFalse(fullScreen());
        assertEquals(255, a.toolbarBottom.getBackground().getAlpha());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void runningAndPausedTimerSurviveRecreation() {
        open();
        click(a.startPauseMenuItem);
        back(65500);
        // The old timer is kept before reopen so the test can check afterwards that it was
        // cancelled.
        java.util.Timer ticks = c.tickTimer.timer;
        reopen();
        // the destroyed screen's timer is cancelled: it takes no task
        assertThrows(IllegalStateException.class, () -> ticks.schedule(new java.util.TimerTask() {
            @Override public void run() {}
        }, 0));
        screen("Running", "Pause", ViewUtil.getTextColor(a));
        show("01:0[5-7]");
        click(a.startPauseMenuItem);
        // A paused stopwatch must come back paused, with the pause label shown and the frozen time
        // near 01:05.
        reopen();
        screen("Pause", "Resume", 0xFFBFBF4F);
        assertEquals(View.VISIBLE, c.pausedView.getVisibility());
        assertTrue(time(), time().matches("01:0[5-7]"));
    }
}
