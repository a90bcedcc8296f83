/*
 * Stand-in for Play services' task (not served): the outcome of a piece of work.
 */
package c.c.a.b.l;

public abstract class h_2<TResult> {

    /** True when the work succeeded. */
    public abstract boolean d();

    /** The result; null when the work failed. */
    public abstract TResult b();

    /** The exception the work failed with; null when it succeeded. */
    public abstract Exception a();
}
