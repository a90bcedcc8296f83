/*
 * Mode lists both NOW and POST, but MAIN_NOW, the only constant, maps to NOW.
 */
package common.core;

/**
 * Where a piece of UI work runs: at once on the main thread, or posted to the view's queue.
 */
public enum ThreadMode {
    MAIN_NOW(Mode.NOW);

    public final Mode mode;

    ThreadMode(Mode mode) {
        this.mode = mode;
    }

    public enum Mode {
        NOW, POST
    }
}
