/*
 * Stand-in for Play services' task completion source (not served): holds the task whose outcome
 * the given work decides.
 */
package c.c.a.b.l;

import java.util.concurrent.Callable;

public class i_2<TResult> {

    public final f0<TResult> a;

    public i_2(Callable<TResult> work) {
        a = new f0<TResult>(work);
    }
}
