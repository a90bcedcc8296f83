/*
 * Shows AlertDialogs whose content is a caller-supplied set of views and lets callers hook in
 * through DialogCallback. show fills the builder with defaults and lets callback.onBuild adjust
 * them. It then creates and shows the dialog, swaps in any custom buttons stored on this object,
 * sizes the window, calls callback.onCreated and styles the window background. Any dismissal
 * reaches the callback as DISMISSED. One dialog is tracked at a time in shownDialog, which dismiss
 * clears; calling show again without dismiss only logs a warning.
 */
package app.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertDialog.Builder;
import androidx.appcompat.widget.Toolbar;

import app.log.AppLog;
import app.util.LocaleUtil;
import app.ui.UiHelper;
import app.util.ViewUtil;
import app.util.StringHelper;
import common.core.AppException;
import common.core.DebugFlags;

import java.util.ArrayList;

public class GlobalDialog {

  public final Context context;

  public final Activity activity;

  public final LocalizedText text;
  /**
   * The custom buttons persist across calls to show. When one is set, it takes the place of the
   * button that dialog.a returns for the matching constant after the dialog is shown.
   */
  public Button positiveButton = null;
  public Button neutralButton = null;
  public Button negativeButton = null;
  /**
   * show sets this just before showing the dialog, and dismiss clears it. If it is still non-null
   * when show is called again, that is logged as a missing dismiss.
   */
  public Dialog shownDialog = null;
  /**
   * When non-null, this drawable replaces the default decor styling that show applies otherwise.
   */
  public Drawable backgroundDrawable = null;
  /** Shown behind backgroundDrawable where it is transparent; 0 for none. */
  public int backgroundColor = 0;
  public int state = 0;
  /**
   * Recorded only when DebugFlags.enabled is set, so only then does the missing-dismiss warning
   * name the earlier source.
   */
  public String lastSourceId = null;
  /**
   * The height of the custom buttons and the base of their widths.
   */
  public int buttonSize = LocaleUtil.dpToPx(35);

  /**
   * activity is null for a non-Activity context. It is used only as an argument to
   * UiHelper.postDelayed when show has to retry.
   */
  public GlobalDialog(Context context) {
    this.context = context;

    if (context instanceof Activity) {
      activity = (Activity) context;
    } else {
      activity = null;
    }

    this.text = LocalizedText.getInstance();
  }

  public void dismiss() {
    // Exceptions from dismiss are logged, and the reference is cleared anyway, so the next show
    // does not report a missing dismiss.
    if (shownDialog != null) {
      try {
        shownDialog.dismiss();
      } catch (Exception e) {
        StringHelper.logException("J42BD0956E: GlobalDialog.dismiss() error.", e);
      }
      shownDialog = null;
    }
  }

  public void show(String sourceId, View view, int gravity, DialogCallback callback) {
    // Wraps the single view in an array so both overloads share one path.
    View[] array = {view};
    show(sourceId, array, gravity, callback);
  }

  public void show(final String j42SourceId, final View[] views, final int gravity, final DialogCallback callback) {
    if (UiHelper.isReady()) {
      if (DebugFlags.enabled) {
        AppLog.debug("J42BD0134D: j42SourceId:" + j42SourceId);
      }
      if (shownDialog != null) {
        StringBuilder buf = StringHelper.newBuilderThree("J42BD0142E: Missing call to shutdown.  new:", j42SourceId, " old:");
        buf.append(lastSourceId);
        AppException ae = new AppException(buf.toString());
        AppLog.log(ae);
      }
      // Any exception while building or showing is logged, not thrown. If it happens after
      // shownDialog is assigned, that reference stays set until dismiss is called.
      try {

        Builder dialogBuilder = new Builder(context);

        ViewGroup root = DialogLayouts.forContext(context).buildLayout(context, views);
        // content view is set directly on the builder's params
        AlertController.AlertParams params = dialogBuilder.a;
        params.u = root;
        params.t = 0;
        params.v = false;

        dialogBuilder.a.n = true;

        dialogBuilder.b(null, null);
        dialogBuilder.a(null, null);
        dialogBuilder.c(null, null);

        // onBuild runs after the defaults above, so any builder value a callback sets replaces
        // them.
        if (callback != null) {
          callback.onBuild(GlobalDialog.this, dialogBuilder);
        }
        final AlertDialog dialog = dialogBuilder.a();

        if (DebugFlags.enabled) {
          lastSourceId = j42SourceId;
          AppLog.debug("J42BD0153D: Dialog create:" + j42SourceId + " " + dialog);
        }

        // Assigned before show() is called, so the tracking reference exists even if showing
        // fails.
        shownDialog = dialog;

        dialog.show();
        // This runs after show() but before onCreated, so a callback's onCreated can still turn
        // touch-outside cancelling off again.
        dialog.setCanceledOnTouchOutside(true);

        // The insertion index in the button bar: with all three custom buttons, neutral goes to 0,
        // negative to 2 and positive to 3; without neutral, negative goes to 0 and positive to 1.
        int buttonIndex = 0;

        // custom buttons replace the dialog's own ones in the button bar
        if (neutralButton != null) {
          // Example: if buttonSize is 35dp at a density that gives 105 px, neutral is 157 px wide
          // (157.5 truncated) and the other two are 210 px wide, all 105 px tall.
          int neutralWidth = (int) (buttonSize * 1.5);
          neutralButton.setLayoutParams(new ViewGroup.LayoutParams(neutralWidth, buttonSize));
          // The custom button goes into the old button's parent only when dialog.a returns a
          // button for this constant. Otherwise the custom button is not added and buttonIndex
          // does not move.
          Button button = dialog.a(Dialog.BUTTON_NEUTRAL);
          if (button != null) {
            ViewGroup parent = (ViewGroup) button.getParent();
            parent.removeView(button);
            parent.addView(neutralButton, buttonIndex);
            buttonIndex += 2;
          }
        }
        if (negativeButton != null) {
          int negativeWidth = buttonSize * 2;
          negativeButton.setLayoutParams(new ViewGroup.LayoutParams(negativeWidth, buttonSize));
          Button button = dialog.a(Dialog.BUTTON_NEGATIVE);
          if (button != null) {
            ViewGroup parent = (ViewGroup) button.getParent();
            parent.removeView(button);
            parent.addView(negativeButton, buttonIndex);
            buttonIndex++;
          }
        }
        if (positiveButton != null) {
          int positiveWidth = buttonSize * 2;
          positiveButton.setLayoutParams(new ViewGroup.LayoutParams(positiveWidth, buttonSize));
          Button button = dialog.a(Dialog.BUTTON_POSITIVE);
          if (button != null) {
            ViewGroup parent = (ViewGroup) button.getParent();
            parent.removeView(button);
            parent.addView(positiveButton, buttonIndex);
          }
        }
        // The width comes from LocaleUtil.layoutWidth using the caller's gravity, and the height
        // wraps the content.
        int dialogWidth = LocaleUtil.layoutWidth(context, true, gravity, true);
        Window buildWindow = dialog.getWindow();
        buildWindow.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each button that dialog.a still returns for the three constants gets the platform's
        // small default button background.
        Button negative = dialog.a(Dialog.BUTTON_NEGATIVE);
        if (negative != null) {
          Drawable d = context.getResources().getDrawable(android.R.drawable.btn_default_small);
          negative.setBackground(d);
        }
        Button neutral = dialog.a(Dialog.BUTTON_NEUTRAL);
        if (neutral != null) {
          Drawable d = context.getResources().getDrawable(android.R.drawable.btn_default_small);
          neutral.setBackground(d);
        }
        Button positive = dialog.a(Dialog.BUTTON_POSITIVE);
        if (positive != null) {
          Drawable d = context.getResources().getDrawable(android.R.drawable.btn_default_small);
          positive.setBackground(d);
        }
        OnDismissListener onDismissListener =
            new OnDismissListener() {

              @Override
              public void onDismiss(DialogInterface dialog) {

                // Dismissal by any route, including this class's dismiss(), reaches the callback
                // as DISMISSED. This may come after a button or cancel choice was already
                // reported.
                if (callback != null) {
                  callback.onChoice(GlobalDialog.this, dialog, DialogCallback.Choice.DISMISSED);
                }
              }
            };

        dialog.setOnDismissListener(onDismissListener);

        // onCreated runs after the dialog is shown and its buttons are placed, but before the
        // window background is styled.
        if (callback != null) {
          callback.onCreated(dialog);
        }
        Window dialogWindow = dialog.getWindow();
        if (backgroundDrawable != null && dialogWindow != null) {

          // Example: a backgroundColor of 0xFF000000 puts an opaque black layer under the
          // drawable, while 0 uses the drawable alone.
          dialogWindow.getDecorView().setBackground(backgroundColor == 0 ? backgroundDrawable
              : new LayerDrawable(new Drawable[] {new ColorDrawable(backgroundColor), backgroundDrawable}));
        } else {
          // Without a background drawable, the decor view gets ViewUtil's colors, its background
          // color and 3dp padding on every side.
          if (dialogWindow != null) {
            ViewGroup vg = (ViewGroup) dialogWindow.getDecorView();

            if (vg != null) {

              ViewUtil.applyColors(context, vg, null);

              vg.setBackgroundColor(ViewUtil.backgroundColor(context));

              final int padding = LocaleUtil.dpToPx(3);

              vg.setPadding(padding, padding, padding, padding);
            }
          }
        }

      } catch (Exception e) {
        AppLog.log(e);
      }
    } else {
      // UI not ready yet, try again shortly
      UiHelper
          .postDelayed(
              activity,
              10,
              new Runnable() {

                @Override
                public void run() {
                  // This calls the full show again with the same arguments. It therefore keeps
                  // rescheduling itself until UiHelper.isReady() returns true.
                  show(j42SourceId, views, gravity, callback);
                }
              },
              new View[0]);
    }
  }

  /**
   * Builds a title toolbar, an HTML message view and a 1dp divider, then shows them at the bottom
   * of the screen. ThreeChoiceDialogAction wraps delegate, and choice decides which entries
   * appear. Exceptions are logged, not thrown.
   */
  public void showThreeChoice(
      String tag,
      DialogCallback.Choice choice,
      String title,
      String message,
      DialogCallback delegate) {

    try {
      ArrayList<View> viewList = new ArrayList<View>();
      ViewFactory factory = ViewFactory.getInstance(context);

      Toolbar toolbar;
      toolbar = factory.createToolbar(context, title);
      viewList.add(toolbar);

      TextView textView = factory.createTextView(context, message);
      viewList.add(textView);

      View divider = new View(context);

      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, (int) LocaleUtil.dpToPxFloat(context, 1));

      divider.setLayoutParams(layoutParams);

      int actionBackgroundColor = 0xFF424242;
      divider.setBackgroundColor(actionBackgroundColor);
      viewList.add(divider);

      ThreeChoiceDialogAction wrapperCallback =
          new ThreeChoiceDialogAction(this, delegate, choice);
      show(tag, DialogLayouts.forContext(context).buildLayoutFromList(context, viewList), Gravity.BOTTOM, wrapperCallback);
    } catch (Exception ae) {
      AppLog.log(ae);
    }
  }

  /**
   * Base class for dialog callbacks. onBuild and onCreated do nothing by default, so subclasses
   * override only the hooks they need, while onChoice must be implemented.
   */
  public abstract static class DialogCallback {

    public void onCreated(AlertDialog dialog) {
    }
    public abstract void onChoice(GlobalDialog dialog, DialogInterface dialogInterface, Choice choice);

    public void onBuild(GlobalDialog dialog, Builder builder) {
    }

    /**
     * ENABLE_NOW_LATER and ENABLE_NOW_LATER_NEVER select button sets in ThreeChoiceDialogAction
     * rather than being reported as results. DISMISSED is what show's dismiss listener reports.
     */
    public enum Choice {
      NOW_POSITIVE,
      LATER_NEGATIVE,
      NEVER_NEUTRAL,
      ENABLE_NOW_LATER,
      ENABLE_NOW_LATER_NEVER,
      DISMISSED,
      DISMISSED_TIMEOUT
    }
  }
}
