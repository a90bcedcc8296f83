/*
 * Stand-in for the crash-report core (Firebase is not served): its start time and controller.
 */
package c.c.c.o.e.k;

public class f0 {

    /** When the core started, in ms since the epoch. */
    public final long d = System.currentTimeMillis();

    /** The controller. */
    public final t g = new t();
}
