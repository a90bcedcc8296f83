/*
 * Stand-in for androidx.appcompat's AlertDialog (not served): hands on to the Android framework's
 * AlertDialog, with the one-letter members that the project's dialogs call.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    /** The dialog's button for BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
    public Button a(int which) {
        return getButton(which);
    }

    public static class Builder {

        public final AlertController.AlertParams a;

        public Builder(Context context) {
            a = new AlertController.AlertParams(context);
        }

        /** Negative button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            a.j = text;
            a.k = listener;
            return this;
        }

        /** Neutral button. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.l = text;
            a.m = listener;
            return this;
        }

        /** Positive button. */
        public Builder c(CharSequence text, DialogInterface.OnClickListener listener) {
            a.h = text;
            a.i = listener;
            return this;
        }

        /** Creates the dialog from the parameters. */
        public AlertDialog a() {
            // The dialog gets the builder's context with no dialog theme resolved, unlike
            // appcompat's Builder, which resolves an alert dialog theme.
            AlertDialog dialog = new AlertDialog(a.a);
            a.apply(dialog);
            return dialog;
        }
    }
}
