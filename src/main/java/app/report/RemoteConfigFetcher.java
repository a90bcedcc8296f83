/*
 * Seeds RemoteConfigStore with the defaults, which also marks it as not loaded, then registers a
 * listener through g.a().b().a(j_2.a, ...). The listener records the outcome in the store before
 * telling onDone. Since loaded stays false until the listener runs, a DelayedTask keeps waiting
 * until then or until its deadline.
 */
package app.report;

import android.content.Context;

import app.log.AppLog;
import c.c.a.b.l.c_2;
import c.c.a.b.l.h_2;
import c.c.a.b.l.j_2;
import c.c.c.w.g;
import common.core.Callback;

import java.util.Map;

/**
 * Fetches the remote values into RemoteConfigStore.
 */
public class RemoteConfigFetcher {

    /**
     * Puts the defaults into RemoteConfigStore and fetches the remote values. On the main thread,
     * once the fetch has finished, what arrived is stored and onDone is called with Boolean.TRUE,
     * or with Boolean.FALSE when the fetch failed (the defaults then stay).
     *
     * @param context the caller's context (the stand-in needs none)
     */
    public static void fetch(Context context, Map<String, Object> defaults, final Callback<Void, Object> onDone) {
        RemoteConfigStore.setDefaults(defaults);
        g.a().b().a(j_2.a, new c_2<Map<String, String>>() {
            @Override
            public void a(h_2<Map<String, String>> task) {
                // When task.d() is true, task.b() is merged over the defaults. Otherwise null is
                // passed, which keeps the defaults but still marks the store as loaded.
                if (task.d()) {
                    RemoteConfigStore.setFetched(task.b());
                    AppLog.debug("J42RC0040D: FB RC fetched:" + task.b());
                    // The store is updated before onDone runs, so the callback already reads the
                    // new values.
                    onDone.call(Boolean.TRUE);
                } else {
                    RemoteConfigStore.setFetched(null);
                    AppLog.warn("J42RC0045W: FB RC fetch failed:" + task.a());
                    onDone.call(Boolean.FALSE);
                }
            }
        });
    }
}
