package app.legacy;

/**
 * Callback for one operation's result.
 */
public interface StatusListener {

    /**
     * Reports whether the operation succeeded, with its result as text.
     */
    void onStatus(boolean success, String dataString);
}
