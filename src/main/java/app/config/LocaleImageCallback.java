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

  public final int regionViewId;

  public final String regionName;

  public final ImageView imageView;

  public final Locale locale;

  public LocaleImageCallback(
      LocalizedText text,
      ImageView imageView,
      int languageViewId,
      Activity activity,
      Locale locale,
      int regionViewId,
      String regionName) {

    this.imageView = imageView;
    this.languageViewId = languageViewId;
    this.activity = activity;
    this.locale = locale;
    this.regionViewId = regionViewId;
    this.regionName = regionName;
  }

  @Override
  public Object call(Object source) {
    // The cast sits outside the try, so a source that is not a BitmapDrawable throws to the caller
    // instead of being logged.
    BitmapDrawable drawable = (BitmapDrawable) source;
    try {
      imageView.setImageDrawable(drawable);

      // An id of 0 means there is no language label to fill.
      if (languageViewId != 0) {
        TextView languageTextView = (TextView) activity.findViewById(languageViewId);
        languageTextView.setText(locale.getDisplayLanguage());
      }
      if (regionViewId != 0) {
        // The region label is set only when both an id and a name are given, e.g. "DE" shows as
        // "DE-R".
        if (regionName != null) {
          TextView regionTextView = (TextView) activity.findViewById(regionViewId);
          regionTextView.setText(regionName + "-R");
          String country = locale.getDisplayCountry();
          country = locale.getDisplayName();
        }
      }
    } catch (Exception e) {
      // A missing view or wrong view type is logged and swallowed; the result is always null.
      StringHelper.logException("J42HN0322E: Locale id error.", e);
    }
    return null;
  }
}
