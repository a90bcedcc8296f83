/*
 * Stand-in for Firebase remote config (Firebase is not served): a fetch answers the "remote."
 * entries of the shipped settings (c.c.c.d_2.settings()), over which a test may lay its own
 * values or a failure.
 */
package c.c.c.w;

import c.c.a.b.l.f0;
import c.c.c.d_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

public class g {

    private static final g instance = new g();

    private final Map<String, String> served = new HashMap<String, String>();
    private Exception failure;

    /** The remote config. */
    public static g a() {
        return instance;
    }

    /** Fetches the remote values, keyed by name; the task fails while a failure is set. */
    public f0<Map<String, String>> b() {
        // The settings are read and the failure checked only when the task is first queried, not
        // when b() is called, unlike a real fetch, which starts at once.
        return new f0<Map<String, String>>(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                Map<String, String> values = new HashMap<String, String>();
                Properties settings = d_2.settings();
                synchronized (g.this) {
                    if (failure != null) {
                        throw failure;
                    }
                    for (String name : settings.stringPropertyNames()) {
                        if (name.startsWith("remote.")) {
                            values.put(name.substring("remote.".length()), settings.getProperty(name));
                        }
                    }
                    values.putAll(served);
                }
                return values;
            }
        });
    }

    /** Serves value under key instead of the shipped one; a null value serves the shipped one again. */
    public synchronized void serve(String key, String value) {
        if (value == null) {
            served.remove(key);
        } else {
            served.put(key, value);
        }
    }

    /** Makes fetches fail with e; null makes them succeed again. */
    public synchronized void fail(Exception e) {
        failure = e;
    }
}
