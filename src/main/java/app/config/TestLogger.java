/*
 * Writes through AppLog.logInfo, so these lines disappear when info logging is off or when
 * TestLogger is muted in AppLog.settings.
 */
package app.config;

import app.log.AppLog;

/**
 * Logs the user's clicks and the app's self-test lines through AppLog.
 */
public class TestLogger {

    public void logClick(String key) {
        AppLog.logInfo("CLICK " + key);
    }

    public void log(String key, String value) {
        AppLog.logInfo(key + " " + value);
    }
}
