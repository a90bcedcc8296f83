/*
 * Stand-in for Play services' task completion listener (not served).
 */
package c.c.a.b.l;

public interface c_2<TResult> {

    /** Called with the finished task. */
    void a(h_2<TResult> task);
}
