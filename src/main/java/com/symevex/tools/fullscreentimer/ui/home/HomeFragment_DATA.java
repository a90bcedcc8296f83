/*
 * Holds the home fragment's timer state as one serializable payload for J42Data_Activity's
 * external read and write hooks.
 */
package com.symevex.tools.fullscreentimer.ui.home;

import androidx.annotation.Keep;

import com.symevex.android42.activity.J42Data_Activity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

@Keep
public class HomeFragment_DATA extends J42Data_Activity {

    public static final long serialVersionUID = 1119002006L;

    public int version = 1;
    public Data data = new Data();

    @Keep
    public static class Data implements Serializable {
        public static final long serialVersionUID = 1141900920910006L;

        /**
         * Start and pause times share one millisecond clock, and HomeFragment subtracts them to
         * show the elapsed time while paused.
         */
        public long timerStartTimeMS = 0L;
        public boolean isTimerRunning = false;
        public boolean isTimerPaused = false;
        public long _timerPausedTimeMS = 0L;
    }

    @Override
    public void app_writeExternal(ObjectOutput oo) throws IOException {
        // Only the nested Data object goes through the stream, so version is neither written nor
        // read.
        oo.writeObject(data);
    }

    @Override
    public void app_readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
        // The stream must hold a Data, else the cast throws ClassCastException.
        data = (Data) oi.readObject();
    }

    @Override
    public int getDebugValue() {
        // The debug hooks do nothing: the value is always 0 and setting it is ignored.
        return 0;
    }
    @Override
    public void setDebugValue(int value) {
    }
}
