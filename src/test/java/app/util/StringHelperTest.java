/*
 * Checks StringHelper's builder helpers and logException. logException must log at ERROR with both
 * the message and the cause, and must log nothing when StringHelper is muted in AppLog.settings.
 */
package app.util;

import static org.junit.Assert.*;

import android.util.Log;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StringHelperTest {
    @Test
    public void helpersCalledByTheTracerAndDialogs() {
        StringBuilder sb = new StringBuilder("a");
        StringHelper.appendSum(2, 3, sb, "x");
        assertEquals("a5x", sb.toString()); // a sum, not "23"
        // The same builder keeps growing, and each call appends to sb and returns its whole text.
        assertEquals("a5x5y", StringHelper.appendSumAndReturn(2, 3, sb, "y"));
        assertEquals("a5x5yst", StringHelper.appendTwoStrings(sb, "s", "t"));
        assertEquals("a5x5yst7z", StringHelper.appendIntAndString(sb, 7, "z"));
        assertEquals("a5x5yst7z", sb.toString());
        assertEquals("pqr", StringHelper.newBuilderThree("p", "q", "r").toString());
    }

    @Test
    public void logExceptionLogsAnError() {
        StringHelper.logException("boom", new IllegalStateException("cause"));
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            found |= item.type == Log.ERROR && item.msg.contains("AppException: boom")
                    && item.msg.contains("IllegalStateException: cause");
        }
        assertTrue(ShadowLog.getLogs().toString(), found);

        // a class muted in AppLog's settings logs nothing
        ShadowLog.clear();
        // Settings are keyed by canonical class name, and false mutes that class.
        app.log.AppLog.settings.put(StringHelper.class.getCanonicalName(), false);
        try {
            StringHelper.logException("muted", new IllegalStateException());
        } finally {
            // The entry is removed in finally so that later tests see no mute, even if the call
            // throws.
            app.log.AppLog.settings.remove(StringHelper.class.getCanonicalName());
        }
        // After the clear, not a single log item may appear.
        assertTrue(ShadowLog.getLogs().toString(), ShadowLog.getLogs().isEmpty());
    }
}
