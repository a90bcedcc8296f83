/*
 * Ties a hint dialog to its HintCallback through DismissableOkDialogAction and keeps the
 * DialogFrame so the handler can reach it.
 */
package app.config;

/**
 * A hint dialog's buttons: one OK that closes it; every choice goes on to the hint's callback.
 */
public class HintDialogHandler extends DismissableOkDialogAction {

    public final DialogFrame container;

    public HintDialogHandler(GlobalDialog dialog, HintCallback callback, DialogFrame container) {
        super(dialog, callback, false);
        this.container = container;
    }
}
