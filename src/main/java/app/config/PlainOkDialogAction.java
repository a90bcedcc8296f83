/*
 * Callback for a simple dialog with a single OK entry that can always be cancelled. Only choices
 * reach the delegate: the OK click reports NOW_POSITIVE, and other choices are forwarded as given.
 * The delegate's onBuild and onCreated are never called.
 */
package app.config;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;

import com.symevex.tools.fullscreentimer.R;

public class PlainOkDialogAction extends GlobalDialog.DialogCallback {

  public final GlobalDialog dialog;
  public final GlobalDialog.DialogCallback delegate;

  public PlainOkDialogAction(GlobalDialog dialog, GlobalDialog.DialogCallback delegate) {
    this.delegate = delegate;
    this.dialog = dialog;
  }

  @Override
  public void onChoice(GlobalDialog dialog, DialogInterface dialogInterface, Choice choice) {

    if (delegate != null) {

      delegate.onChoice(dialog, dialogInterface, choice);
    }
  }

  @Override
  public void onCreated(AlertDialog dialog) {

    // GlobalDialog calls onCreated after showing the dialog, so this replaces any cancel behavior
    // left over from the builder flags.
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
  }

  @Override
  public void onBuild(GlobalDialog dialog, Builder builder) {

    int okStringId = R.string.app_text_okay;
    OnClickListener onClickPositive =
        new OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int which) {
            if (delegate != null) {
              delegate.onChoice(
                  PlainOkDialogAction.this.dialog, dialogInterface, Choice.NOW_POSITIVE);
            }
          }
        };
    // positive button text and listener go straight into the builder's params
    AlertController.AlertParams params = builder.a;
    // The label is read through params.a.getText, not through LocalizedText as the other callbacks
    // here do.
    params.h = params.a.getText(okStringId);
    builder.a.i = onClickPositive;

    builder.a(null, null);

    builder.b(null, null);

    // Sets builder.a.n to true, the same value GlobalDialog.show sets before onBuild runs.
    builder.a.n = true;
  }
}
