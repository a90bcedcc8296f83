package app.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

/**
 * Locale, device and display helpers.
 */
public class LocaleUtil {

    /** The device's properties: maker, model, Android release and level, locale and screen. */
    public static HashMap<String, String> getDeviceInfo(Context context) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("Manufacturer", Build.MANUFACTURER);
        info.put("Model", Build.MODEL);
        info.put("Release", Build.VERSION.RELEASE);
        info.put("SDK", String.valueOf(Build.VERSION.SDK_INT));
        info.put("Locale", getLocale(context).toString());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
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
