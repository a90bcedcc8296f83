/*
 * Checks that a DelayedTask runs its Runnable once: either when remote config values arrive, or at
 * its wall-clock deadline if they never do.
 */
package app.report;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DelayedTaskTest {

    private int runs = 0;
    private final Runnable setup = () -> runs++;

    @Before
    public void valuesNotThere() {
        // Runs before each test so that values start out absent.
        RemoteConfigStore.setDefaults(null);
    }

    @Test
    public void runsOnceValuesAreThere() {
        // The deadline is 10 s of wall-clock time ahead, so only the fetch can trigger the run
        // within this test.
        new DelayedTask(System.currentTimeMillis() + 10000L, setup).run();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, runs);
        // After the fetch, one 100 ms idle is enough for the run, and a further 10 s idle must not
        // repeat it.
        RemoteConfigFetcher.fetch(RuntimeEnvironment.getApplication(), null, fetched -> null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, runs);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, runs);
    }

    @Test
    public void runsAtDeadlineWhenValuesNeverCome() throws InterruptedException {
        // The deadline is wall-clock time, which the looper's clock does not move.
        new DelayedTask(System.currentTimeMillis() + 500L, setup).run();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, runs);
        // A real sleep passes the deadline; the next idle then lets the task run.
        Thread.sleep(500L);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, runs);
    }
}
