/*
 * Callback run with the result of a remote config fetch. On success it compares the remote
 * APPLICATION_NAME value with the name given at construction, logging a mismatch as an
 * AppException or a debug line when they match. On failure it logs setup items to check, in debug
 * mode only. In debug mode both paths also build a 2000 ms status bar over the activity's content
 * view.
 */
package app.report;

import android.app.Activity;
import android.content.Context;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.symevex.android42.activity.J42Data_Application;

import app.log.AppLog;
import c.c.a.c.v.h_2;
import common.core.AppException;
import common.core.Callback;
import common.core.DebugFlags;

/**
 * Remote Config Confirmation
 *
 * This class confirms that a Remote Config configured project works.
 */
public final class RemoteConfigCheck implements Callback<Void, Object> {

    /**
     * Compared against the remote APPLICATION_NAME value on each successful fetch.
     */
    private final String expectedAppName;
    private final Context activityContext;

    @Override
    /**
     * @param fbRcFetch True if FB Config Remote fetched successfully
     */
    public Void call(Object fbRcFetch) {
        // fbRcFetch must be a non-null Boolean; null or another type throws on the cast or the
        // unboxing.
        if ((Boolean)fbRcFetch) {

            String appName = RemoteConfigStore.getString(J42Data_Application.ConfigKey.APPLICATION_NAME);
            // A null expectedAppName always takes the mismatch branch, since equals(null) is
            // false.
            if (!appName.equals(expectedAppName)) {
                Exception e = new AppException("J42RC0063: FB RC appName error. "
                        + "RemoteActual:" + appName + "  LocalExpected:" + expectedAppName);
                AppLog.log("J42RC0079E: FB RC name error:" + e.getMessage(), e);
                // The exception goes to AppLog twice: once with the prefixed message and once on
                // its own.
                AppLog.log(e);
            } else {
                AppLog.debug("J42RC0084D: FB RC name as expected:" + expectedAppName);
            }

            // activityContext must be an Activity here or the cast throws; outside debug mode any
            // Context works.
            if (DebugFlags.enabled) {
                BaseTransientBottomBar bar = Snackbar.a(
                        ((Activity) activityContext).findViewById(android.R.id.content),
                        "RemoteConfig: Active", 2000);
                h_2.b().a(bar.e, bar.g);
            }

        } else {
            if (DebugFlags.enabled) {
                AppLog.log("J42RC0118E: Verify app      config file  --> google-services.json                             <--");
                AppLog.log("J42RC0118E: Verify app     build.gradle  --> apply plugin: 'com.google.gms.google-services'   <--");
                AppLog.log("J42RC0118E: Verify project build.gradle  --> classpath 'com.google.gms:google-services:4.3.0' <--");
                AppLog.log("J42RC0118E: Verify project build.gradle  --> apply plugin: 'io.fabric'                        <--");
            }
            if (DebugFlags.enabled) {
                BaseTransientBottomBar bar = Snackbar.a(
                        ((Activity)activityContext).findViewById(android.R.id.content),
                           "RemoteConfig: Not Active", 2000);
                h_2.b().a(bar.e, bar.g);
            }
        }
        return null;
    }

    /**
     * Set values.
     *
     * @param expectedAppName Value expected from J42 application remote config
     * @param activityContext Used to display status to developer
     */
    public RemoteConfigCheck( String expectedAppName, Context activityContext) {
        this.expectedAppName = expectedAppName;
        this.activityContext = activityContext;
    }
}
