/*
 * Every access is synchronized on the class, so the fetch listener and readers on other threads
 * see the map and the flag change together. setDefaults starts a round by clearing older values
 * and resetting loaded; setFetched ends it by overlaying the arrived strings and setting loaded. A
 * missing string reads as "", and a missing or unparsable long reads as 0.
 */
package app.report;

import com.symevex.android42.activity.J42Data_Application;

import java.util.HashMap;
import java.util.Map;

/**
 * The remote values: the defaults, overlaid by what a fetch brought. A missing string reads as
 * "", a missing or non-numeric long as 0.
 */
public final class RemoteConfigStore {

    private static final Map<String, Object> values = new HashMap<String, Object>();
    private static boolean loaded = false;

    private RemoteConfigStore() {
    }

    /** Starts a fetch: the values become the defaults, and nothing is loaded yet. */
    static synchronized void setDefaults(Map<String, Object> defaults) {
        values.clear();
        if (defaults != null) {
            values.putAll(defaults);
        }
        loaded = false;
    }

    /** Ends a fetch: what arrived replaces the defaults; null (a failed fetch) keeps them. */
    static synchronized void setFetched(Map<String, String> arrived) {
        if (arrived != null) {
            values.putAll(arrived);
        }
        loaded = true;
    }

    /** True once a fetch has finished, successfully or not. */
    public static synchronized boolean isLoaded() {
        return loaded;
    }

    public static synchronized String getString(J42Data_Application.ConfigKey key) {
        // Values are looked up by the key's enum name. A default stored as a number reads back as
        // its decimal text.
        Object value = values.get(key.name());
        return value == null ? "" : String.valueOf(value);
    }

    public static synchronized long getLong(J42Data_Application.RemoteConfigKey key) {
        Object value = values.get(key.name());
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            // Fetched values arrive as strings, so they are trimmed and parsed: " 42 " gives 42,
            // while "4.2" or a missing key, whose text becomes null, gives 0.
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
