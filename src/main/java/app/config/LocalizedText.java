/*
 * Process-wide string lookup. init keeps the context's resources for normal lookups and builds an
 * English copy of them as a fallback. getString reads from the context resources and, if that
 * throws, retries in English; if init never succeeded, it returns an error text instead. The
 * constructor registers itself as instance, so getInstance hands every later caller the same
 * object, and init must run before getString returns real text.
 */
package app.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.log.AppLog;
import app.util.StringHelper;
import common.core.AppException;

import java.util.Locale;

public class LocalizedText {

  public static LocalizedText instance = null;

  public Resources defaultResources;

  public Resources localizedResources;
  public Configuration configuration;

  /**
   * True only after init has built the English resources. getString refuses to look up text until
   * then.
   */
  public boolean ready;

  public LocalizedText() {

    instance = this;
  }

  public static LocalizedText getInstance() {

    return instance == null ? new LocalizedText() : instance;
  }

  public void init(Context context) {

    // Runs once. defaultResources is assigned before the checks below, so even a failed attempt
    // makes every later call return here.
    if ((ready || defaultResources != null)) {
      return;
    }
    defaultResources = context.getResources();
    AppException ae = null;

    Resources resources = context.getResources();
    if (resources != null) {
      Configuration firstConfig = resources.getConfiguration();

      if (firstConfig != null) {
        // English copy of the current configuration, used for fallback texts
        Configuration localeConfig = new Configuration(firstConfig);
        Locale locale = Locale.ENGLISH;
        localeConfig.setLocale(locale);
        Context localizedContext = null;
        // The resources of this context resolve strings for Locale.ENGLISH while keeping the rest
        // of the current configuration.
        localizedContext = context.createConfigurationContext(localeConfig);

        if (localizedContext != null) {
          localizedResources = localizedContext.getResources();
          ready = true;
        } else {
          localizedResources = null;

          ae = new AppException("J42HN0047E: NLS problem. ");
          AppLog.log(ae);
        }
      } else {
        localizedResources = null;
        ae = new AppException("J42HN0051E: NLS problem. ");
        AppLog.log(ae);
      }
    } else {
      localizedResources = null;
      ae = new AppException("J42HN0055E: NLS problem. ");
      AppLog.log(ae);
    }
    if (localizedResources != null) {
      // A copy of the English resources' configuration, so changes made to this field do not
      // affect the original.
      configuration = new Configuration(localizedResources.getConfiguration());
    }
  }

  public String getString(int key, Object... extras) {

    String s;

    if (!ready) {
      AppException ae = null;
      if (AppLog.isLoggable("")) {
        ae = new AppException("J42HN0101E: NLS problem.");
        AppLog.log(ae);
      }
      return "Bad NLS";
    }
    try {
      if (defaultResources != null) {
        // Varargs arrive as an empty array when no extras are passed, and that case takes the
        // plain lookup.
        if (extras != null && extras.length > 0) {
          s = defaultResources.getString(key, extras);
        } else {
          s = defaultResources.getString(key);
        }
      } else {
        s = getFallbackString(key, extras);
      }

    } catch (Exception e) {
      AppException ae = new AppException("J42HN0072E: NLS problem. ", e);
      AppLog.log(ae);
      // Example: an id missing from the current resources throws, so the English lookup is tried.
      // If that also fails, the caller gets "Missing Text".
      s = getFallbackString(key, extras);
    }

    return s;
  }

  public final String getFallbackString(int key, Object... extras) {

    String s = "Missing Text";
    if (localizedResources != null) {
      try {
        if (extras != null && extras.length > 0) {
          s = localizedResources.getString(key, extras);
        } else {
          s = localizedResources.getString(key);
        }
      } catch (Exception e) {
        StringHelper.logException("J42HN0058E: NLS problem. ", e);
      }
    }
    return s;
  }
}
