/*
 * Both fields are final and set only by the constructor; nothing ties value to success.
 */
package common.core;

/**
 * The outcome of an operation: whether it succeeded, and its value.
 */
public class Result<T> {

    public final boolean success;
    public final T value;

    public Result(boolean success, T value) {
        this.success = success;
        this.value = value;
    }
}
