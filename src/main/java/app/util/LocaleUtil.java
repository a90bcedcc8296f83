/*
 * Stateless helpers that read display and configuration values from resources: dp to px
 * conversion, screen size in px, dp or sp through Metrics, a device description, and moving a
 * context's configuration to the default locale.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

/**
 * Locale, device and display helpers.
 */
public class LocaleUtil {

    /** A width and height in one unit. */
    public static class Metrics {
        public final float width;
        public final float height;

        public Metrics(float width, float height) {
            this.width = width;
            this.height = height;
        }

        /** For example "360x640". */
        public String format() {
            // Locale.US keeps the digits plain whatever the device locale; 359.6 by 640.4 gives
            // 360x640.
            return String.format(Locale.US, "%.0fx%.0f", width, height);
        }
    }

    public static int dpToPx(int dp) {
        // Reads the system resources, so no context is needed. For example, 10 dp at density 2.75
        // gives 27.5, which rounds to 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float dpToPxFloat(Context context, float dp) {
        // The result is not rounded: 10 dp at density 2.75 stays 27.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The given percent of the screen's width, in pixels. */
    public static int layoutWidth(Context context, boolean ofWidth, int percent, boolean whole) {
        // Multiplying before dividing keeps the integer loss small: 1080 px at 33 percent gives
        // 35640 / 100 = 356.
        return context.getResources().getDisplayMetrics().widthPixels * percent / 100;
    }

    public static Metrics pxMetrics(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return new Metrics(m.widthPixels, m.heightPixels);
    }

    public static Metrics dpMetrics(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        // 1080x1920 px at density 3.0 gives 360x640 dp.
        return new Metrics(m.widthPixels / m.density, m.heightPixels / m.density);
    }

    public static Metrics spMetrics(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        // scaledDensity also includes the user's font scale, so with a font scale above 1 the sp
        // figures come out smaller than the dp ones.
        return new Metrics(m.widthPixels / m.scaledDensity, m.heightPixels / m.scaledDensity);
    }

    /**
     * Puts the device's locale into the context's configuration when it differs; with recreate,
     * an activity is then built again in it.
     */
    public static void apply(Context context, boolean recreate) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // A context that already matches is left alone, so no recreate happens.
        if (!Locale.getDefault().equals(getLocale(context))) {
            config.setLocale(Locale.getDefault());
            // Views that are already built keep their old text, which is why an activity can be
            // recreated.
            resources.updateConfiguration(config, resources.getDisplayMetrics());
            if (recreate && context instanceof Activity) {
                ((Activity) context).recreate();
            }
        }
    }

    /** The device's properties: maker, model, Android release and level, locale and screen. */
    public static HashMap<String, String> getDeviceInfo(Context context) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("Manufacturer", Build.MANUFACTURER);
        info.put("Model", Build.MODEL);
        info.put("Release", Build.VERSION.RELEASE);
        info.put("SDK", String.valueOf(Build.VERSION.SDK_INT));
        info.put("Locale", getLocale(context).toString());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example 1080x1920@420: width, height and dpi.
        info.put("Screen", metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi);
        return info;
    }

    /** The locale of the context's configuration, or the default one. */
    public static Locale getLocale(Context context) {
        if (context != null && !context.getResources().getConfiguration().getLocales().isEmpty()) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return Locale.getDefault();
    }
}
