/*
 * Holds the app-wide settings that outlive a run and writes them through the activity data's
 * externalization hooks. colorData, the hints map and the declined flag go out in one order and
 * are read back in the same order. isHintNeeded both answers and records, so each call that
 * returns true counts as one showing, and resetHints forgets them all. The remote config defaults
 * live beside these only while the process runs.
 */
package com.symevex.android42.activity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The app-wide data: the colour scheme, when each hint was last shown and how often, and whether
 * the update offer was declined for good. Kept like the activities' data.
 */
public class J42Data_Application extends J42Data_Activity {

    public static final long serialVersionUID = 1119002001L;

    /** Keys of the remote values the app reads. */
    public enum RemoteConfigKey {
        CURRENT_VERSION
    }

    /** Keys of the remote project settings. */
    public enum ConfigKey {
        APPLICATION_NAME
    }

    public static class ColorData implements Serializable {
        public static final long serialVersionUID = 1119002002L;

        public int colorIndex = 0;
        public boolean colorIsDarkGradient = false;

        public int getColorIndex() {
            return colorIndex;
        }

        public boolean getColorIsDarkGradient() {
            return colorIsDarkGradient;
        }
    }

    public ColorData colorData = new ColorData();
    /**
     * Maps each hint key to {times shown, last shown in epoch ms}. Each due showing puts a new
     * array in place of the old one rather than changing it.
     */
    public HashMap<String, long[]> hints = new HashMap<String, long[]>();
    public boolean updateOfferDeclined = false;
    /** Runtime only: the defaults handed to the remote config fetch. */
    public transient Map<String, Object> remoteConfigDefaults = new HashMap<String, Object>();

    public Map<String, Object> getRemoteConfigDefaults() {
        return remoteConfigDefaults;
    }

    /**
     * A hint is due while it was shown fewer than maxCount times and at least intervalMS have
     * passed since it last showed. A due hint counts as shown: its count grows by increment.
     */
    public boolean isHintNeeded(String key, int maxCount, long intervalMS, int increment) {
        long now = System.currentTimeMillis();
        long[] shown = hints.get(key);
        // E.g. with maxCount 3, intervalMS 60000 and increment 1: the first call finds no entry
        // and stores {1, now}; a call 10 s later fails the interval test; a call 70 s later stores
        // {2, now}. Once the count reaches 3, every call returns false until resetHints runs.
        if (shown != null && (shown[0] >= maxCount || now - shown[1] < intervalMS)) {
            return false;
        }
        hints.put(key, new long[] {(shown == null ? 0 : shown[0]) + increment, now});
        return true;
    }

    /** Every hint is due again. */
    public void resetHints() {
        hints.clear();
    }

    @Override
    public void app_writeExternal(ObjectOutput oo) throws IOException {
        // The write order must match app_readExternal's reads, field for field.
        oo.writeObject(colorData);
        oo.writeObject(hints);
        oo.writeBoolean(updateOfferDeclined);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void app_readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
        colorData = (ColorData) oi.readObject();
        hints = (HashMap<String, long[]>) oi.readObject();
        updateOfferDeclined = oi.readBoolean();
    }

    @Override
    public int getDebugValue() {
        return 0;
    }

    @Override
    public void setDebugValue(int value) {
    }
}
