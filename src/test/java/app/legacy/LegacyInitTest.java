/*
 * Loads LegacyInit twice through a class loader of its own, with System.err captured. It checks
 * that the static initialiser printed one AppException trace with the given code.
 */
package app.legacy;

import static org.junit.Assert.*;

import common.core.AppException;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import org.junit.Test;

public class LegacyInitTest {
    @Test
    public void tracePrintedOnceAtFirstInitialisation() throws Exception {
        // a loader of its own, so the class is initialised here whatever ran before
        URL classes = AppException.class.getProtectionDomain().getCodeSource().getLocation();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        System.setErr(new PrintStream(err, true));
        // The parent is null, so this loader reads the classes from the code location itself
        // rather than reusing a copy from the application loader.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, null)) {
            Class.forName("app.legacy.LegacyInit", true, loader);
            // The same loader returns the class it has already initialised, so the initialiser
            // does not run a second time.
            Class.forName("app.legacy.LegacyInit", true, loader);
        } finally {
            System.setErr(old);
        }
        String out = err.toString();
        // Split with limit -1 keeps trailing pieces, so n occurrences give n + 1 pieces; 2 means
        // exactly one.
        assertEquals(out, 2, out.split("AppException: J42UV066E:", -1).length);
        assertTrue(out.contains("LegacyInit.<clinit>"));
    }
}
