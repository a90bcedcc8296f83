/*
 * Holds the hint dialog currently shown, which HintCallback clears once it is dismissed, and the
 * LocalizedText instance taken once at construction.
 */
package app.config;

/**
 * The one hint dialog shown at a time, and the texts hints are read from.
 */
public class HintManager {

    /** Set by the constructor, so the most recently constructed object becomes the shared one. */
    public static HintManager instance = null;

    public final LocalizedText texts;
    public GlobalDialog dialog = null;

    public HintManager() {
        instance = this;
        this.texts = LocalizedText.getInstance();
    }
}
