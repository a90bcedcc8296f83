/*
 * Callback that adds up to three choice entries to a GlobalDialog builder, selected by the Choice
 * given to the constructor. Each click is reported to the delegate as NOW_POSITIVE, LATER_NEGATIVE
 * or NEVER_NEUTRAL. Cancelling the dialog also reports LATER_NEGATIVE, so backing out counts as
 * postponing. The delegate receives choices only; its onBuild and onCreated are never called.
 */
package app.config;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;

import com.symevex.tools.fullscreentimer.R;

public class ThreeChoiceDialogAction extends GlobalDialog.DialogCallback {

  public final GlobalDialog.DialogCallback delegate;

  public final GlobalDialog dialog;

  /**
   * Selects entries rather than being a result. ENABLE_NOW_LATER gives the NOW and LATER entries,
   * ENABLE_NOW_LATER_NEVER gives all three, and each single value gives only its own entry.
   * DISMISSED and DISMISSED_TIMEOUT add no entries.
   */
  public final Choice choice;

  public ThreeChoiceDialogAction(GlobalDialog dialog, GlobalDialog.DialogCallback delegate, Choice choice) {
    this.dialog = dialog;
    this.delegate = delegate;
    this.choice = choice;
  }

  @Override
  public void onChoice(GlobalDialog dialog, DialogInterface dialogInterface, Choice choice) {

    if (delegate != null) {

      delegate.onChoice(dialog, dialogInterface, choice);
    }
  }

  @Override
  public void onCreated(AlertDialog dialog) {
  }

  @Override
  public void onBuild(GlobalDialog dialog, Builder builder) {

    if (choice == Choice.NOW_POSITIVE || choice == Choice.ENABLE_NOW_LATER || choice == Choice.ENABLE_NOW_LATER_NEVER) {
      String positiveButtonString = this.dialog.text.getString(R.string.app_text_okay_do_it_now);
      OnClickListener onClickPositive =
          new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
              if (delegate != null) {
                // Reports this.dialog, the one given at construction, not the dialog passed to
                // onBuild.
                delegate.onChoice(ThreeChoiceDialogAction.this.dialog, dialogInterface, Choice.NOW_POSITIVE);
              }
            }
          };
      builder.c(positiveButtonString, onClickPositive);
    }

    if (choice == Choice.LATER_NEGATIVE || choice == Choice.ENABLE_NOW_LATER || choice == Choice.ENABLE_NOW_LATER_NEVER) {
      String negativeButtonString = this.dialog.text.getString(R.string.app_text_dont_do_it_now);
      OnClickListener onClickNegative =
          new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
              if (delegate != null) {
                delegate.onChoice(ThreeChoiceDialogAction.this.dialog, dialogInterface, Choice.LATER_NEGATIVE);
              }
            }
          };
      builder.a(negativeButtonString, onClickNegative);
    }
    if (choice == Choice.NEVER_NEUTRAL || choice == Choice.ENABLE_NOW_LATER_NEVER) {

      // A fixed English text with a line break, unlike the two labels above, which come from
      // LocalizedText.
      String neutralButtonString = "Never\nDo It";

      OnClickListener onClickNeutral =
          new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
              if (delegate != null) {
                delegate.onChoice(ThreeChoiceDialogAction.this.dialog, dialogInterface, Choice.NEVER_NEUTRAL);
              }
            }
          };
      // neutral button text and listener go straight into the builder's params
      AlertController.AlertParams params = builder.a;
      params.l = neutralButtonString;
      params.m = onClickNeutral;
    }

    // Cancelling, by back press or by touch outside, reports LATER_NEGATIVE. Because cancelling
    // also dismisses the dialog, GlobalDialog's dismiss listener then reports DISMISSED as well.
    OnCancelListener onCancelListener =
        new OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialogInterface) {
            if (delegate != null) {
              delegate.onChoice(ThreeChoiceDialogAction.this.dialog, dialogInterface, Choice.LATER_NEGATIVE);
            }
          }
        };
    builder.a.o = onCancelListener;
  }
}
