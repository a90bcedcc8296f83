/*
 * Stand-in for an outside library type (not served): only the members the project calls, with no
 * behaviour of its own; the real object is handed in by its library.
 */
package c.c.e.a;

public abstract class a_2 {

    public abstract String u();

    public abstract String s();
}
