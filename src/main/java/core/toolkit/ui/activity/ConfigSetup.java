/*
 * Reads the app data through the shared State, so a refusal recorded here lands in the same object
 * that State.store writes. The dialog is built only when an update is due, and onReady is called
 * either way at the end of run.
 */
package core.toolkit.ui.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.symevex.android42.activity.J42Data_Application;
import com.symevex.tools.fullscreentimer.R;

import app.config.GlobalDialog;
import app.report.RemoteConfigStore;
import common.core.Callback;

/**
 * Runs once the remote values are there: when the remote CURRENT_VERSION is above the app's own
 * version, and the offer was not declined for good, it offers the update in a three-choice dialog
 * under the launcher icon and name (now opens the store page, later closes it, never stops the
 * offer). Then it calls onReady.
 */
public class ConfigSetup implements Runnable {

    public final ActivityHelper.State state;
    public final BaseActivity activity;
    public final int appVersion;
    public final Drawable launcherIcon;
    public final int appNameId;
    public final GlobalDialog dialog;
    public final Callback<Object, Boolean> onReady;

    /**
     * @param dialog the dialog to offer the update in; null for a new one
     */
    public ConfigSetup(ActivityHelper.State state, BaseActivity activity, int appVersion, Drawable launcherIcon,
            int appNameId, GlobalDialog dialog, Callback<Object, Boolean> onReady) {
        this.state = state;
        this.activity = activity;
        this.appVersion = appVersion;
        this.launcherIcon = launcherIcon;
        this.appNameId = appNameId;
        this.dialog = dialog;
        this.onReady = onReady;
    }

    @Override
    public void run() {
        final J42Data_Application data = state.getAppData();
        long remoteVersion = RemoteConfigStore.getLong(J42Data_Application.RemoteConfigKey.CURRENT_VERSION);
        // E.g. a remote version of 42 against an appVersion of 41 offers the update. A remote
        // version of 41 or below, or a refusal already recorded, skips the dialog.
        if (remoteVersion > appVersion && !data.updateOfferDeclined) {
            // A dialog passed in is reused, and its backgroundDrawable is overwritten.
            GlobalDialog offer = dialog != null ? dialog : new GlobalDialog(activity);
            offer.backgroundDrawable = launcherIcon;
            offer.showThreeChoice("J42CS0049D", GlobalDialog.DialogCallback.Choice.ENABLE_NOW_LATER_NEVER,
                activity.getString(appNameId), activity.getString(R.string.app_text_update_offer),
                new GlobalDialog.DialogCallback() {
                    @Override
                    public void onChoice(GlobalDialog shown, DialogInterface dialogInterface, Choice choice) {
                        if (choice == Choice.NOW_POSITIVE) {
                            // The item argument is null here; openRating does not use it.
                            BaseActivity.openRating(activity, null, activity.getPackageName());
                        } else if (choice == Choice.NEVER_NEUTRAL) {
                            // Kept in memory for now; it reaches disk when the app data is next
                            // stored.
                            data.updateOfferDeclined = true;
                        }
                        if (choice != Choice.DISMISSED) {
                            shown.dismiss();
                        }
                    }
                });
        }
        // Not tied to the user's choice: it is called once run reaches this point, and always with
        // TRUE.
        if (onReady != null) {
            onReady.call(Boolean.TRUE);
        }
    }
}
