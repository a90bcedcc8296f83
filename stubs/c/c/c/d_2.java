/*
 * Stand-in for Firebase's app (Firebase is not served): the default app, whose options come from
 * the settings file shipped beside the stand-ins (firebase.properties, from src/main/resources).
 */
package c.c.c;

import c.c.a.b.d.o.q;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class d_2 {

    private static d_2 instance;

    /** The app's options. */
    public final h c_4;

    private d_2(h options) {
        c_4 = options;
    }

    /** The default app. */
    public static synchronized d_2 g() {
        if (instance == null) {
            // Unlike FirebaseApp.getInstance, which throws when no default app was initialized,
            // this builds one from the shipped settings on first call.
            instance = new d_2(new h(settings().getProperty("application_id")));
        }
        return instance;
    }

    /** Liveness check: throws IllegalStateException when the app has no configured id. */
    public void a() {
        q.b(c_4.g != null, "FirebaseApp has no application_id in firebase.properties");
    }

    /** The shipped settings; empty when the file is missing or unreadable. */
    public static Properties settings() {
        Properties settings = new Properties();
        try (InputStream in = d_2.class.getResourceAsStream("firebase.properties")) {
            if (in != null) {
                settings.load(in);
            }
        } catch (IOException e) {
            // An unreadable file counts as empty.
        }
        return settings;
    }
}
