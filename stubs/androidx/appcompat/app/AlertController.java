/*
 * Stand-in for androidx.appcompat's AlertController (not served): only the builder parameters
 * that the project's dialogs set, applied to the Android framework's AlertDialog.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertController {

    public static class AlertParams {
        /** The context the dialog is built in. */
        public final Context a;
        /** Positive button text and listener. */
        public CharSequence h;
        public DialogInterface.OnClickListener i;
        /** Negative button text and listener. */
        public CharSequence j;
        public DialogInterface.OnClickListener k;
        /** Neutral button text and listener. */
        public CharSequence l;
        public DialogInterface.OnClickListener m;
        /** Cancelable, and the cancel listener. */
        public boolean n = true;
        public DialogInterface.OnCancelListener o;
        /** Content view layout resource, the content view, and whether its spacing is given. */
        public int t;
        public View u;
        public boolean v;

        public AlertParams(Context context) {
            this.a = context;
        }

        void apply(AlertDialog dialog) {
            if (u != null) {
                dialog.setView(u);
            }
            if (h != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, h, i);
            }
            if (j != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, j, k);
            }
            if (l != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, l, m);
            }
            // The stub never calls setCanceledOnTouchOutside, which appcompat's builder calls with
            // true for a cancelable dialog.
            dialog.setCancelable(n);
            dialog.setOnCancelListener(o);
        }
    }
}
