/*
 * Checks that getVersion returns the given base followed by a revision number and a bracketed
 * stamp.
 */
package app.version;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VersionInfoTest {
    @Test
    public void versionCarriesRevisionAndStamp() {
        assertEquals("base.396 [2015.01.03.21.13.42]", VersionInfo.getVersion("base"));
    }
}
