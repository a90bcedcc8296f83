package app.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import app.config.LocalizedText;
import app.log.AppLog;
import app.util.LocaleUtil;
import common.core.AppException;
import common.core.Callback;
import common.core.DebugFlags;

import java.util.HashMap;

/**
 * Wraps Android's text to speech engine.
 */
public class TtsSpeaker {

    /**
     * Also used as the utterance id for every utterance.
     */
    public final String name;
    public final Context context;
    /** Instance of Android's text to speech engine */
    public volatile TextToSpeech engine;
    /** Status value for engine.  Null means engine init has not finished */
    public Boolean ready = null;
    /**
     * Init handshake monitor: the init callback notifies it, and init() waits on it.
     */
    public Object lock = new Object();
    public HashMap<String,String> params = new HashMap();
    public ProgressListener progressListener = new ProgressListener();

    /**
     * Statuses of engine init and speech progress.
     */
    public enum TtsStatus {
        /**
         * init() reports SUCCESS, ERROR or TIME_OUT; ProgressListener reports STARTED, FINISHED or
         * ERROR.
         */
        SUCCESS, STARTED, FINISHED, ERROR, TIME_OUT, NOT_READY, ENGINE_ERROR
    }

    /** Receives the engine init result */
    public interface TtsCallback {
        void onComplete(TtsSpeaker speaker, TtsStatus status);
    }

    /**
     * @param context Used to create the engine and get its locale
     * @param name Name used as utterance id and in log messages
     * @param callback Receives the init result on init's own thread; null runs init synchronously
     */
    public TtsSpeaker(final Context context, final String name, final TtsCallback callback) {
        this.context = context;
        this.name = name;
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, name);

        //
        // Null can be provided for synchronous init.
        //
        if (callback != null) {
            // Init waits on its own thread, so the constructor returns at once and the UI thread
            // stays free to deliver the engine's init result.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    init(context, callback);
                }
            }).start();
        } else {
            // Blocks the calling thread for up to 5 seconds while the engine starts.
            init(context, callback);
        }
    }

    /**
     * This method shuts down the TTS engine
     */
    public synchronized void shutdown() {

        if (DebugFlags.enabled) AppLog.log("J42TS0264D: TTS Shutdown request. ttsName:" + name);

        // Flushing first stops speech still queued; any error is logged, not thrown.
        try {

            // Flush the queue
            flushQueue(false);
            
            // Shut it down
            if (engine != null) {
                engine.shutdown();
                // Cleared so flushQueue and a repeated shutdown skip the released engine.
                engine = null;
            }

            } catch (Exception e) {
                AppLog.log(new AppException("J42TS0270E: Shutdown error.", e));
            }

        if (DebugFlags.enabled) AppLog.log("J42TS0273D: TTS Shutdown complete. ttsName:" + name);
    }

    /**
     * Creates a new engine and waits up to 5 s for its init result. Then the callback, if given,
     * receives SUCCESS, ERROR or TIME_OUT.
     */
    public final void init(final Context context, final TtsCallback callback) {

        if (DebugFlags.enabled) AppLog.log("J42TS0102D: Request TTS engine init.");

        // The result stored or null for timeout
        final TtsStatus[] result = new TtsStatus[1];

        engine = new TextToSpeech(context, new InitListener(new Callback<Void, Integer>() {

            @Override
            public Void call(Integer rc) {
                if (DebugFlags.enabled) AppLog.log("J42TS0121D: " + name + " TTS init status:" + rc);

                // TTS_SUCCESS
                if (rc == TextToSpeech.SUCCESS) {

                    LocalizedText.getInstance();
                    // The engine locale follows the app locale for this context, and 1.0 is the
                    // normal pitch and rate.
                    engine.setLanguage(LocaleUtil.getLocale(context));
                    engine.setPitch(1.0f);
                    engine.setSpeechRate(1.0f);
                    // Set before the notify below; when the result is already set, init() skips
                    // its wait.
                    ready = true;
                    result[0] = TtsStatus.SUCCESS;

                } else { // TTS_ERROR
                    ready = false;
                    result[0] = TtsStatus.ERROR;
                    AppLog.log(new AppException("J42TS0135E: TTS init error. Engine status:" + rc));
                }

                // Wake the thread waiting for init
                synchronized(lock) {
                    lock.notify();
                    if (DebugFlags.enabled) AppLog.log("J42TS0137D: " + name + " Sync notify finish. init status:" + rc);
                    return null;
                }
            }
        }));

        // Speech events reach progressListener.callback only when it is set.
        engine.setOnUtteranceProgressListener(progressListener);

        if (DebugFlags.enabled) AppLog.log("J42TS0145D: Waiting for TTS init complete");

        synchronized(lock) {

            // If init has not finished yet, wait up to 5 seconds for the TTS engine to init
            if (result[0] == null) {
                long startTime = System.currentTimeMillis();

                if (DebugFlags.enabled) AppLog.log("J42TS0151D: " + name + " sync wait start.");
                try {
                    // An interrupt is logged and ends the wait; result stays null unless init
                    // already finished.
                    lock.wait(5000);
                } catch (Exception e) {
                    AppLog.log(new AppException("J42TS0160D: Interrupted"));
                }
                if (DebugFlags.enabled) AppLog.log("J42TS0159D: " + name + " sync wait finish. duration:" +
                        (System.currentTimeMillis() - startTime));

            }
            if (Thread.currentThread().isInterrupted()) {
                AppLog.log(new AppException("J42TS0167D: Interrupted"));
            }
        }

        // Null means the init callback had not run by the end of the wait.
        if (result[0] == null)
            result[0] = TtsStatus.TIME_OUT;

        // The callback runs even on timeout, and the engine may still finish init later and set
        // ready.
        if (callback != null)
            callback.onComplete(this, result[0]);
    }

    /**
     * Only notify == false flushes; true only logs. Does nothing without an engine.
     */
    public void flushQueue(boolean notify) {

        if (DebugFlags.enabled && engine != null)
            AppLog.log("J42TS0258D: " + name + " tts.isSpeaking():" + engine.isSpeaking()+ " state:" + notify);

        if (notify == false && engine != null) {
            // Speaking an empty string with QUEUE_FLUSH drops the current and all queued
            // utterances.
            int rc = engine.speak("",  TextToSpeech.QUEUE_FLUSH, null);
            if (DebugFlags.enabled) AppLog.log("J42TS0261D: " + name + " TTS flush queue. rc:" + rc);
        }
    }

    /**
     * Required for TTS OnInit
     */
    public static class InitListener implements TextToSpeech.OnInitListener {

        public final Callback<Void, Integer> callback;

        public InitListener(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onInit(int i) {
            // i is TextToSpeech.SUCCESS or ERROR, passed on as rc.
            callback.call(i);
        }
    }

    /**
     * Forwards utterance progress to the callback
     */
    public class ProgressListener extends UtteranceProgressListener {

        /**
         * Set by the owner; while null, progress events are dropped.
         */
        public Callback<Void, TtsStatus> callback;

        public ProgressListener() {

        }

        @Override
        public void onDone(String utteranceId) {
            if (callback !=null) {
                callback.call(TtsStatus.FINISHED);
            }
        }

        @Override
        public void onError(String utteranceId) {
            if (callback !=null) {
                // An error is sent as ERROR then FINISHED, so code waiting for FINISHED still
                // ends.
                callback.call(TtsStatus.ERROR);
                callback.call(TtsStatus.FINISHED);
            }
        }

        @Override
        public void onStart(String utteranceId) {
            if (callback !=null)
                callback.call(TtsStatus.STARTED);
        }
    }
}
