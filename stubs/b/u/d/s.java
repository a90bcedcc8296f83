/*
 * Stand-in for an outside library type (not served): only the member the project calls, with no
 * behaviour of its own; the real object is handed in by its library.
 */
package b.u.d;

public abstract class s {

    public abstract String h();
}
