/*
 * Fetches remote config through RemoteConfigFetcher with local defaults for CURRENT_VERSION and
 * APPLICATION_NAME. It checks what the callback gets and what RemoteConfigStore then holds. A
 * successful fetch gives TRUE and the fetched values, while a failed one gives FALSE and keeps the
 * defaults. A RemoteConfigCheck given a different expected name must log both names.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.symevex.android42.activity.J42Data_Application.ConfigKey;
import com.symevex.android42.activity.J42Data_Application.RemoteConfigKey;

import common.core.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects each value the fetch callback receives.
     */
    private final List<Object> done = new ArrayList<Object>();
    private final Callback<Void, Object> onDone = fetched -> {
        done.add(fetched);
        return null;
    };

    private Map<String, Object> defaults() {
        Map<String, Object> defaults = new HashMap<String, Object>();
        defaults.put("CURRENT_VERSION", 17L);
        defaults.put("APPLICATION_NAME", "local");
        return defaults;
    }

    /**
     * Runs after every test and passes null to the same call that failedFetchKeepsDefaults gives
     * an IOException, so each test starts from the same setting.
     */
    @After
    public void serveAgain() {
        c.c.c.w.g.a().fail(null);
    }

    @Test
    public void shippedValuesArrive() {
        RemoteConfigFetcher.fetch(context, defaults(), onDone);
        // The store is not loaded until the main looper has run the fetch.
        assertFalse(RemoteConfigStore.isLoaded());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(Boolean.TRUE), done);
        assertTrue(RemoteConfigStore.isLoaded());
        // 18 differs from the default 17, so this value must come from the fetch.
        assertEquals(18L, RemoteConfigStore.getLong(RemoteConfigKey.CURRENT_VERSION));
        assertEquals(c.c.c.d_2.g().c_4.g, RemoteConfigStore.getString(ConfigKey.APPLICATION_NAME));
    }

    @Test
    public void failedFetchKeepsDefaults() {
        c.c.c.w.g.a().fail(new IOException("offline"));
        RemoteConfigFetcher.fetch(context, defaults(), onDone);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(Boolean.FALSE), done);
        // The store counts as loaded even when the fetch failed.
        assertTrue(RemoteConfigStore.isLoaded());
        assertEquals(17L, RemoteConfigStore.getLong(RemoteConfigKey.CURRENT_VERSION));
        assertEquals("local", RemoteConfigStore.getString(ConfigKey.APPLICATION_NAME));
    }

    @Test
    public void checkLogsNameMismatch() {
        RemoteConfigFetcher.fetch(context, defaults(), new RemoteConfigCheck("other.app", context));
        ShadowLooper.idleMainLooper();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RemoteConfigCheck")) {
            // The logical OR keeps a true result once any item under the tag matches.
            logged |= item.msg.contains("RemoteActual:" + c.c.c.d_2.g().c_4.g + "  LocalExpected:other.app");
        }
        assertTrue(ShadowLog.getLogs().toString(), logged);
    }
}
