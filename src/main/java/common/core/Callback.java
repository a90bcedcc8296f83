/*
 * Note the order of the type parameters: R, the result, comes before A, the argument.
 */
package common.core;

/**
 * A single-method callback: takes an argument of type A and returns R.
 */
public interface Callback<R, A> {

    R call(A arg);
}
