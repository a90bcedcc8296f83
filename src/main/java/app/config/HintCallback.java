/*
 * Handles a hint dialog's choices in two stages. A positive choice only dismisses the dialog, and
 * the dismissal then comes back as a separate DISMISSED choice. That second choice clears the
 * manager's reference, stores the activity's state and runs the follow-up.
 */
package app.config;

import android.content.DialogInterface;

import com.symevex.android42.activity.J42Data_Application;

import core.toolkit.ui.activity.BaseActivity;

/**
 * Closes a hint on OK; once it is closed the manager lets go of it and the app data that counted
 * the hint is stored, then the next step, if any, runs.
 */
public class HintCallback extends GlobalDialog.DialogCallback {

    public final HintManager manager;
    public final J42Data_Application data;
    public final BaseActivity activity;
    public final Runnable next;

    public HintCallback(HintManager manager, J42Data_Application data, BaseActivity activity, Runnable next) {
        this.manager = manager;
        this.data = data;
        this.activity = activity;
        this.next = next;
    }

    @Override
    public void onChoice(GlobalDialog dialog, DialogInterface dialogInterface, Choice choice) {
        if (choice == Choice.NOW_POSITIVE) {
            dialog.dismiss();
        } else if (choice == Choice.DISMISSED) {
            // The manager's dialog is cleared only while it still points to this dialog, so a
            // newer hint that is already registered is not lost.
            if (manager.dialog == dialog) {
                manager.dialog = null;
            }
            // The state is stored before next runs, so the follow-up starts from saved state.
            activity.state.store();
            if (next != null) {
                next.run();
            }
        }
    }
}
