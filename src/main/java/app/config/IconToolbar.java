/*
 * Toolbar that installs the given navigation icon when it is constructed; ViewFactory passes null,
 * which leaves it without one.
 */
package app.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;

public class IconToolbar extends Toolbar {

  public final Drawable navigationIcon;

  public IconToolbar(ViewFactory factory, Context context, Drawable navigationIcon) {
    super(context);

    this.navigationIcon = navigationIcon;
    setNavigationIcon(this.navigationIcon);
  }
}
