/*
 * Unchecked, so throwing it needs no throws clause; a given cause shows in its stack trace.
 */
package common.core;

/**
 * The application's unchecked exception: a message and, optionally, its cause.
 */
public class AppException extends RuntimeException {

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
