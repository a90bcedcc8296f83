/*
 * Base class of the app's activities; onCreate must run before anything touches state. It sets up
 * the localized texts, then builds the State, which reads the app data at once, and then the
 * Binding. onPause writes the data back, but only when the subclass passed persistData. The static
 * open methods are the options menu's actions: each takes the activity, most take the pressed
 * ButtonPanel, and each starts a popup, a system page, the store or a mail app.
 */
package core.toolkit.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.symevex.tools.fullscreentimer.R;

import app.config.LocalizedText;
import app.config.TestLogger;
import app.report.CrashReporter;
import app.util.ViewUtil;
import app.widget.ButtonPanel;
import common.core.AppException;

/**
 * The app's activities' base: on create it readies the localized texts and the activity's state
 * (its data, the app data and the colours); the data is stored when the activity pauses. Its
 * static calls serve the options menu.
 */
public class BaseActivity extends Activity {

    /** Hands the activity to the menu handlers. */
    public static class Binding {
        public final BaseActivity activity;

        public Binding(BaseActivity activity) {
            this.activity = activity;
        }
    }

    public final boolean persistData;
    public final int appVersion;
    public ActivityHelper.State state;
    public Binding binding;
    public LocalizedText localized;
    public BaseActivity ownerActivity = this;
    public TestLogger tracker = new TestLogger();

    public BaseActivity() {
        // Passes persistData false, so an activity made this way never stores its data on pause.
        this(false, 0, false, false);
    }

    /**
     * @param persistData store the activity's and the app's data when the activity pauses
     * @param appVersion the app's version code
     * @param reserved1 not used by this app
     * @param reserved2 not used by this app
     */
    public BaseActivity(boolean persistData, int appVersion, boolean reserved1, boolean reserved2) {
        this.persistData = persistData;
        this.appVersion = appVersion;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localized = LocalizedText.getInstance();
        // The texts and the State are both ready by the time a subclass's onCreate gets past its
        // super call.
        localized.init(this);
        state = new ActivityHelper.State(this);
        binding = new Binding(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (persistData) {
            // Runs on every pause, so a choice made in the menus, such as a colour scheme, is on
            // disk once the activity leaves the foreground.
            state.store();
        }
    }

    /** The app's name without blanks. */
    public String getShortAppName() {
        // E.g. a label "My App" gives "MyApp"; only spaces are removed.
        return getApplicationInfo().loadLabel(getPackageManager()).toString().replace(" ", "");
    }

    /**
     * Offers the colour schemes in a popup at the item; the one chosen goes into the app data and,
     * with applyNow, colours the screen at once.
     */
    public static void openColor(final BaseActivity activity, ButtonPanel item, final boolean applyNow) {
        PopupMenu popup = new PopupMenu(activity, item.getView());
        String[] names = activity.getResources().getStringArray(R.array.color_schemes);
        // Each menu item's id is its index in the color_schemes array, which is how the click
        // handler gets the scheme index back.
        for (int i = 0; i < names.length; i++) {
            popup.getMenu().add(0, i, i, names[i]);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem choice) {
                // The index goes into the State's ColorData, which is the app data's own object,
                // and is mirrored into the static ViewUtil.colorIndex.
                activity.state.colorData.colorIndex = choice.getItemId();
                ViewUtil.colorIndex = choice.getItemId();
                if (applyNow) {
                    ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                    // Recolours the first child of the content frame, which is the root of the
                    // activity's own layout, background included.
                    ViewUtil.applyColors(activity, content.getChildAt(0), true);
                }
                return true;
            }
        });
        popup.show();
    }

    /** The system's settings page of this app. */
    public static void openHelp(BaseActivity activity, ButtonPanel item) {
        // The item is not used; the app's details page is addressed by a package: URI built from
        // the package name.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /** The store page of the package. */
    public static void openRating(BaseActivity activity, ButtonPanel item, String packageName) {
        Resources res = activity.getResources();
        // Both string resources are format strings filled in with the package name.
        openStore(activity, res.getString(R.string.store_app_uri, packageName), res.getString(R.string.store_app_url, packageName));
    }

    /** The publisher's page of apps in the store. */
    public static void openMobileApps(BaseActivity activity, ButtonPanel item) {
        Resources res = activity.getResources();
        openStore(activity, res.getString(R.string.store_publisher_uri), res.getString(R.string.store_publisher_url));
    }

    /** Opens the store app at the address, or the web page where no store app answers. */
    static void openStore(BaseActivity activity, String storeUri, String webUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri));
        // resolveActivity returns null when no installed activity handles the store URI, e.g. when
        // no store app is present, and the web address is used instead.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        }
        activity.startActivity(intent);
    }

    /** An e-mail to the publisher about the app and its version. */
    public static void openFeedback(BaseActivity activity, ButtonPanel item, String appName, String version) {
        // Only mail apps answer ACTION_SENDTO with a mailto: URI. The subject is the name and the
        // version joined by a space.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.publisher_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, appName + " " + version);
        activity.startActivity(intent);
    }

    /** Reports an exception without stopping the app. */
    public static void debugCrash(BaseActivity activity) {
        // Goes through CrashReporter instead of throwing, so the app keeps running.
        CrashReporter.logException(new AppException("J42BA0128E: Debug crash, non-fatal."));
    }

    /** Stops the app with an exception. */
    public static void debugCrashFatal(BaseActivity activity) {
        throw new AppException("J42BA0133E: Debug crash, fatal.");
    }
}
