/*
 * Calls CrashReporter's static methods and checks the text records that then appear in
 * core.g.records, reading the last entry. It also checks that checkUnsentReports answers true on
 * the first call and false on the second.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.core.Callback;
import common.core.Result;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    private final c.c.c.o.e.k.f0 core = c.c.c.o.d_2.a().a;

    /**
     * This throws if the list is empty, since it then reads index -1.
     */
    private String lastRecord() {
        return core.g.records.get(core.g.records.size() - 1);
    }

    @Test
    public void logMessageRecordsTimeSinceStart() {
        // before and after bracket the call, so the number that starts the record must lie between
        // them.
        long before = System.currentTimeMillis() - core.d;
        CrashReporter.logMessage("hello");
        long after = System.currentTimeMillis() - core.d;
        // Limit 2 splits only at the first space, so the message keeps any spaces of its own.
        String[] record = lastRecord().split(" ", 2);
        assertEquals("hello", record[1]);
        long elapsed = Long.parseLong(record[0]);
        assertTrue(before <= elapsed && elapsed <= after);
    }

    @Test
    public void logExceptionRecordsItsThread() {
        CrashReporter.logException(new IllegalStateException("boom"));
        // The record ends with a space, the thread name, a colon and the exception's toString.
        assertTrue(lastRecord(), lastRecord().endsWith(
                " " + Thread.currentThread().getName() + ": java.lang.IllegalStateException: boom"));
    }

    @Test
    public void nullExceptionIsNotRecorded() {
        int count = core.g.records.size();
        CrashReporter.logException(null);
        assertEquals(count, core.g.records.size());
    }

    @Test
    public void unsentReportsAnsweredOnce() {
        CrashReporter.logMessage("unsent");
        final List<String> answers = new ArrayList<String>();
        Callback<Void, Result<String>> callback = r -> {
            answers.add(r.success + " " + r.value);
            return null;
        };
        // The second call finds the reports already answered. The answers are read only after the
        // main looper has idled.
        CrashReporter.checkUnsentReports(callback);
        CrashReporter.checkUnsentReports(callback);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("true unsentReports:true", "true unsentReports:false"), answers);
    }
}
