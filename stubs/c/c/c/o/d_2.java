/*
 * Stand-in for Firebase crash reports (Firebase is not served): the one instance, whose core
 * keeps on the device what is recorded; nothing is ever sent.
 */
package c.c.c.o;

import c.c.c.o.e.k.f0;

public class d_2 {

    private static final d_2 instance = new d_2();

    /** The core. */
    public final f0 a = new f0();

    /** The crash-report instance. */
    public static d_2 a() {
        return instance;
    }
}
