/*
 * Splits millisecond durations into truncated hour, minute and second totals.
 */
package app.time;

/**
 * Time arithmetic for the stopwatch display.
 */
public class TimeUtil {

    /**
     * Splits a duration into cumulative units: whole hours, total minutes, total seconds and the
     * milliseconds themselves. For example 3725400 gives {1, 62, 3725, 3725400}.
     */
    public static long[] splitMillis(long ms) {
        long seconds = ms / 1000;
        // Each unit is truncated, not rounded: 59999 ms gives {0, 0, 59, 59999}.
        return new long[] {seconds / 3600, seconds / 60, seconds, ms};
    }
}
