/*
 * Stand-in for Firebase's app options (Firebase is not served): the configured application id.
 */
package c.c.c;

public class h {

    /** The application id; null when the settings give none. */
    public final String g;

    public h(String applicationId) {
        g = applicationId;
    }
}
