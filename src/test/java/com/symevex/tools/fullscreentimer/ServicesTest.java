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
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
        c.c.c.w.g.a().serve("CURRENT_VERSION", null);
    }

    /** Answers the next engine's init from another thread, as the engine's service would. */
    static void answerInit(final int status) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TextToSpeech tts;
                while ((tts = ShadowTextToSpeech.getLastTextToSpeechInstance()) == null) {
                    Thread.yield();
                }
                shadowOf(tts).getOnInitListener().onInit(status);
            }
        }).start();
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
    public void speakerReportsEngineErrorAndTimeOut() {
        final List<TtsSpeaker.TtsStatus> seen = new ArrayList<TtsSpeaker.TtsStatus>();
        TtsSpeaker.TtsCallback callback = new TtsSpeaker.TtsCallback() {
            @Override
            public void onComplete(TtsSpeaker speaker, TtsSpeaker.TtsStatus status) {
                seen.add(status);
            }
        };
        answerInit(TextToSpeech.ERROR);
        TtsSpeaker failing = new TtsSpeaker(org.robolectric.RuntimeEnvironment.getApplication(), "a", callback);
        idle(10);
        assertFalse(failing.ready);
        ShadowTextToSpeech.reset();
        TtsSpeaker silent = new TtsSpeaker(org.robolectric.RuntimeEnvironment.getApplication(), "b", callback);
        idle(10);
        assertNull(silent.ready);
        assertEquals("[ERROR, TIME_OUT]", seen.toString());
    }

    @Test
    public void speechAnnouncesStatesUnlessMutedOrNotReady() {
        answerInit(TextToSpeech.SUCCESS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(10);
        MainActivity activity = controller.get();
        TtsSpeaker speech = activity.timerController.speech;
        TextToSpeech tts = speech.engine;
        assertTrue(speech.ready);

        activity.startPauseMenuItem.getView().performClick();
        assertEquals("Start", shadowOf(tts).getLastSpokenText());
        activity.lapMenuItem.getView().performClick();
        assertEquals("Lap", shadowOf(tts).getLastSpokenText());

        speech.params.put("mute", "");
        activity.startPauseMenuItem.getView().performClick();
        assertEquals("Lap", shadowOf(tts).getLastSpokenText());

        speech.params.remove("mute");
        speech.ready = false;
        activity.startPauseMenuItem.getView().performClick();
        assertEquals("Lap", shadowOf(tts).getLastSpokenText());
        assertTrue(logged("J42FT0310E: TTS Failed. state:NOT_READY"));

        controller.pause().stop().destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void startShowsLocaleFlagAndLogsNlsTestAndClicks() {
        answerInit(TextToSpeech.SUCCESS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        c.c.c.w.g.a().serve("CURRENT_VERSION", "19");
        answerInit(TextToSpeech.SUCCESS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals("Never\nDo It", offer.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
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
        ConfigSetup setup = new ConfigSetup(activity.state, activity, 18, null, R.string.app_name_launcher, null, onReady);
        setup.run();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(offer, again);
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("https://play.google.com/store/apps/details?id=com.symevex.tools.fullscreentimer",
                shadowOf(activity).getNextStartedActivity().getDataString());

        setup.run();
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        last.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(10);
        assertTrue(activity.state.getAppData().updateOfferDeclined);
        setup.run();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == last);
        assertEquals("[true, true, true]", ready.toString());
    }
}
