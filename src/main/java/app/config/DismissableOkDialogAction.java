/*
 * Wraps another DialogCallback so the dialog always gets an OK entry whose click reports
 * NOW_POSITIVE to the delegate. It can also make the dialog impossible to cancel. Each hook does
 * its own work first and then forwards to the delegate, so the delegate's onBuild runs after this
 * one and can override what was set here.
 */
package app.config;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;

import com.symevex.tools.fullscreentimer.R;

public class DismissableOkDialogAction extends GlobalDialog.DialogCallback {

  public final GlobalDialog.DialogCallback delegate;

  public final GlobalDialog dialog;

  public final boolean preventDismiss;

  public DismissableOkDialogAction(
      GlobalDialog dialog, GlobalDialog.DialogCallback delegate, boolean preventDismiss) {
    this.dialog = dialog;
    this.delegate = delegate;
    this.preventDismiss = preventDismiss;
  }

  @Override
  public void onChoice(GlobalDialog dialog, DialogInterface dialogInterface, Choice choice) {

    if (delegate != null) {

      delegate.onChoice(dialog, dialogInterface, choice);
    }
  }

  @Override
  public void onCreated(AlertDialog dialog) {
    // GlobalDialog.show calls setCanceledOnTouchOutside(true) before it calls onCreated, so these
    // calls run later and win.
    if (preventDismiss) {

      dialog.setCanceledOnTouchOutside(false);

      dialog.setCancelable(false);
    }
    if (delegate != null) {
      delegate.onCreated(dialog);
    }
  }

  @Override
  public void onBuild(GlobalDialog dialog, Builder builder) {

    // The label and the reported dialog both come from the GlobalDialog given to the constructor,
    // not from the onBuild argument.
    String okString = this.dialog.text.getString(R.string.app_text_okay);
    OnClickListener onClickPositive =
        new OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int which) {

            if (delegate != null) {
              delegate.onChoice(
                      DismissableOkDialogAction.this.dialog, dialogInterface, Choice.NOW_POSITIVE);
            }
          }
        };
    builder.c(okString, onClickPositive);

    builder.a(null, null);
    builder.b(null, null);
    // GlobalDialog.show sets builder.a.n to true before it calls onBuild. Assigning false here
    // replaces that default only when preventDismiss is set.
    if (preventDismiss) {

      builder.a.n = false;
    }

    if (delegate != null) {
      delegate.onBuild(dialog, builder);
    }
  }
}
