/*
 * Callback that receives a loaded image, shows it in imageView and then fills optional labels in
 * the activity: the locale's language name and a version string. A label is skipped when its view
 * id is 0. Any failure while setting views is logged rather than thrown, and call always returns
 * null.
 */
package app.config;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringHelper;
import common.core.Callback;

import java.util.Locale;

public class LocaleImageCallback implements Callback {

  public final int languageViewId;

  public final Activity activity;

  public final int versionViewId;

  public final String versionName;

  public final ImageView imageView;

  public final Locale locale;

  public LocaleImageCallback(
      LocalizedText text,
      ImageView imageView,
      int languageViewId,
      Activity activity,
      Locale locale,
      int versionViewId,
      String versionName) {

    this.imageView = imageView;
    this.languageViewId = languageViewId;
    this.activity = activity;
    this.locale = locale;
    this.versionViewId = versionViewId;
    this.versionName = versionName;
  }

  @Override
  public Object call(Object source) {
    // The cast is outside the try block. A source that is not a BitmapDrawable therefore throws
    // out of call instead of being logged.
    BitmapDrawable drawable = (BitmapDrawable) source;
    try {
      imageView.setImageDrawable(drawable);

      if (languageViewId != 0) {
        TextView languageTextView = (TextView) activity.findViewById(languageViewId);
        // getDisplayLanguage names the language in the default locale. For example, Locale.GERMAN
        // shows as "German" when the default is English.
        languageTextView.setText(locale.getDisplayLanguage());
      }
      if (versionViewId != 0) {
        // The version label is set only when both an id and a name are given, e.g. "v18.20.08.29"
        // shows as "v18.20.08.29-R".
        if (versionName != null) {
          TextView versionTextView = (TextView) activity.findViewById(versionViewId);
          versionTextView.setText(versionName + "-R");
        }
      }
    } catch (Exception e) {
      StringHelper.logException("J42HN0322E: Locale id error.", e);
    }
    return null;
  }
}
