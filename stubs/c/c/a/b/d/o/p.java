/*
 * Stand-in for Play services' task helpers (not served): the completed task the project calls.
 */
package c.c.a.b.d.o;

import c.c.a.b.l.f0;
import c.c.a.b.l.h_2;

import java.util.concurrent.Callable;

public class p {

    /** A task that has succeeded with value. */
    public static <TResult> h_2<TResult> c(final TResult value) {
        return new f0<TResult>(new Callable<TResult>() {
            @Override
            public TResult call() {
                return value;
            }
        });
    }
}
