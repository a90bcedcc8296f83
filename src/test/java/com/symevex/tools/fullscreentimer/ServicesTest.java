/*
 * Robolectric tests for the services around the timer screen: TtsSpeaker init outcomes, speaking
 * of timer states, the locale flag and version views, NLS and click log lines, and the update
 * offer. The offer depends on the value served for CURRENT_VERSION before setup, and reset
 * restores the shipped value after every test. answerInit stands in for the speech engine's
 * service, waiting until the speaker has created its engine and then calling the engine's init
 * listener with a status. StopwatchScreenTest reuses answerInit. logged scans Robolectric's
 * captured log for a substring.
 */
package com.symevex.tools.fullscreentimer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.tts.TtsSpeaker;
import common.core.Callback;
import core.toolkit.ui.activity.ConfigSetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Speech, the locale flag, the click log and NLS lines, and the update offer. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @After
    public void serveShippedVersion() {
        // Serving null for CURRENT_VERSION after every test undoes the "19" served by the update
        // test, so that value cannot reach a later test.
        c.c.c.w.g.a().serve("CURRENT_VERSION", null);
    }

    /** Answers the speaker's engine init on the UI thread, as the engine's service does. */
    static void answerInit(TtsSpeaker speaker, int status) {
        // Idles first so the main looper runs what construction posted, then spins until engine is
        // assigned, since the loop only yields and has no time limit; a speaker that never creates
        // its engine hangs here.
        idle(10);
        while (speaker.engine == null) {
            Thread.yield();
        }
        // Calls the listener the speaker handed to its engine, with SUCCESS or ERROR, in place of
        // the engine service's answer.
        shadowOf(speaker.engine).getOnInitListener().onInit(status);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void speakerReportsEngineSuccessErrorAndTimeOut() throws InterruptedException {
        // A blocking queue because onComplete may arrive off the test thread; each poll waits up
        // to six seconds for it.
        final BlockingQueue<TtsSpeaker.TtsStatus> seen = new LinkedBlockingQueue<TtsSpeaker.TtsStatus>();
        TtsSpeaker.TtsCallback callback = new TtsSpeaker.TtsCallback() {
            @Override
            public void onComplete(TtsSpeaker speaker, TtsSpeaker.TtsStatus status) {
                seen.add(status);
            }
        };
        // the init wait leaves the UI thread free for the engine's answer
        TtsSpeaker speaking = new TtsSpeaker(org.robolectric.RuntimeEnvironment.getApplication(), "s", callback);
        answerInit(speaking, TextToSpeech.SUCCESS);
        assertEquals(TtsSpeaker.TtsStatus.SUCCESS, seen.poll(6, TimeUnit.SECONDS));
        assertTrue(speaking.ready);
        TtsSpeaker failing = new TtsSpeaker(org.robolectric.RuntimeEnvironment.getApplication(), "a", callback);
        answerInit(failing, TextToSpeech.ERROR);
        assertEquals(TtsSpeaker.TtsStatus.ERROR, seen.poll(6, TimeUnit.SECONDS));
        assertFalse(failing.ready);
        TtsSpeaker silent = new TtsSpeaker(org.robolectric.RuntimeEnvironment.getApplication(), "b", callback);
        // Nothing answers this speaker's init, so its own wait runs out and reports TIME_OUT, with
        // ready left null: a third state besides true and false.
        assertEquals(TtsSpeaker.TtsStatus.TIME_OUT, seen.poll(6, TimeUnit.SECONDS));
        assertNull(silent.ready);
    }

    @Test
    public void speechAnnouncesStatesUnlessMutedOrNotReady() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The activity's speaker must be answered with SUCCESS before clicks are spoken; the Start
        // and Lap clicks then each set the engine's last spoken text.
        TtsSpeaker speech = activity.timerController.speech;
        answerInit(speech, TextToSpeech.SUCCESS);
        TextToSpeech tts = speech.engine;
        assertTrue(speech.ready);

        activity.startPauseMenuItem.getView().performClick();
        assertEquals("Start", shadowOf(tts).getLastSpokenText());
        activity.lapMenuItem.getView().performClick();
        assertEquals("Lap", shadowOf(tts).getLastSpokenText());

        // With a "mute" key present in params the click speaks nothing, so the last spoken text
        // stays "Lap".
        speech.params.put("mute", "");
        activity.startPauseMenuItem.getView().performClick();
        assertEquals("Lap", shadowOf(tts).getLastSpokenText());

        speech.params.remove("mute");
        // With ready false nothing is spoken either, and an error line naming NOT_READY is logged
        // instead.
        speech.ready = false;
        activity.startPauseMenuItem.getView().performClick();
        assertEquals("Lap", shadowOf(tts).getLastSpokenText());
        assertTrue(logged("J42FT0310E: TTS Failed. state:NOT_READY"));

        controller.pause().stop().destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void startShowsLocaleFlagAndLogsNlsTestAndClicks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerInit(activity.timerController.speech, TextToSpeech.SUCCESS);
        // Half a second of looper time lets startup work after the speaker's answer fill the flag,
        // language and version views and write the NLS test lines.
        idle(500);
        assertTrue(((ImageView) activity.findViewById(R.id.app_flag)).getDrawable() instanceof BitmapDrawable);
        assertEquals("English", ((TextView) activity.findViewById(R.id.app_language)).getText().toString());
        assertEquals("v18.20.08.29-R", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
        assertTrue(logged("NLS_TEST_PASS_en_US/en_US true"));
        assertTrue(logged("NLS_TEST_DSPL_en_US PX:("));
        // the shipped remote version is the app's own: no update is offered
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.startPauseMenuItem.getView().performClick();
        assertTrue(logged("CLICK CLK_StartPauseResume"));
    }

    @Test
    public void newerRemoteVersionOffersUpdateUntilDeclined() {
        // Served before setup, so the startup check sees a remote version of 19 and offers the
        // update.
        c.c.c.w.g.a().serve("CURRENT_VERSION", "19");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerInit(activity.timerController.speech, TextToSpeech.SUCCESS);
        idle(500);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        // The neutral button's label holds a line break.
        assertEquals("Never\nDo It", offer.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The negative button closes the offer without setting updateOfferDeclined, so a later
        // check offers again.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(offer.isShowing());

        final List<Object> ready = new ArrayList<Object>();
        Callback<Object, Boolean> onReady = new Callback<Object, Boolean>() {
            @Override
            public Object call(Boolean value) {
                return ready.add(value);
            }
        };
        // Builds the same check directly with version 18 and a callback, so it can run again
        // without recreating the activity; each run appends the Boolean it hands to onReady.
        ConfigSetup setup = new ConfigSetup(activity.state, activity, 18, null, R.string.app_name_launcher, null, onReady);
        setup.run();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(offer, again);
        // Positive opens the app's store page and closes the offer, so the next run shows a new
        // dialog.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("https://play.google.com/store/apps/details?id=com.symevex.tools.fullscreentimer",
                shadowOf(activity).getNextStartedActivity().getDataString());

        setup.run();
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // Neutral sets updateOfferDeclined, after which a run shows no new dialog and the latest
        // stays this one.
        last.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(10);
        assertTrue(activity.state.getAppData().updateOfferDeclined);
        setup.run();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == last);
        // onReady received true from all three runs, including the last one, which showed nothing.
        assertEquals("[true, true, true]", ready.toString());
    }
}
