/*
 * Stand-in for Play services' preconditions (not served): the one check the project calls.
 */
package c.c.a.b.d.o;

public class q {

    /** Throws IllegalStateException with the message when the condition does not hold. */
    public static void b(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
