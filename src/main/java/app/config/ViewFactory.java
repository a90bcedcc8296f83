/*
 * Process-wide factory for the text views and toolbars that dialogs show, applying shared
 * typeface, style and size settings to each one. The constructor registers itself as instance, so
 * getInstance creates a factory only when none exists yet and otherwise ignores its context. Each
 * DebugTextView it creates reads drawDebugOverlay when drawing.
 */
package app.config;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;


public class ViewFactory {

  public static ViewFactory instance;

  public boolean drawDebugOverlay = false;

  public final LocalizedText text;

  public Typeface typeface = Typeface.DEFAULT;

  public int typefaceStyle = Typeface.NORMAL;

  /**
   * Size in sp applied to created text views. A value of 0 leaves the view's default size.
   */
  public int textSize = 16;

  public Drawable buttonBackground = null;

  public ViewFactory(Context context) {
    typeface = Typeface.DEFAULT;

    instance = this;

    this.text = LocalizedText.getInstance();

    buttonBackground =
        context.getResources().getDrawable(android.R.drawable.btn_default_small);
  }

  public static ViewFactory getInstance(Context context) {
    return instance == null ? new ViewFactory(context) : instance;
  }

  public TextView createTextView(Context context, String html) {

    return createTextView(context, html, Gravity.LEFT);
  }

  public TextView createTextView(Context context, String html, int gravity) {

    final int paddingDp = 10;
    final boolean reverseColor = false;
    TextView textView = new DebugTextView(this, context, paddingDp, gravity, reverseColor);

    if (html != null) {

      int sdk = android.os.Build.VERSION.SDK_INT;
      if (sdk >= android.os.Build.VERSION_CODES.N) {
        // Newlines become <br> because HTML parsing would otherwise collapse them. For example,
        // "a\nb" shows on two lines.
        String htmlWithBreaks =
            html.replace("\n", "<br>");
        Spanned spanned = Html.fromHtml(htmlWithBreaks, Html.FROM_HTML_MODE_LEGACY);
        textView.setText(spanned);
      } else {
        // Before Android N, only the one-argument fromHtml exists.
        textView.setText(Html.fromHtml(html.replace("\n", "<br>")));
      }
    }
    textView.setTypeface(typeface, typefaceStyle);

    if (textSize != 0) {
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    // All-caps is turned off only when the created view is a Button subclass.
    if (textView instanceof Button) {
      Button btn = (Button) textView;
      btn.setAllCaps(false);
    }

    return textView;
  }

  public Toolbar createToolbar(Context context, String text) {

    IconToolbar toolbar =
        new IconToolbar(this, context, null);

    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    toolbar.setLayoutParams(layoutParams);

    // With null text the toolbar stays empty. Otherwise the title is a plain, non-HTML TextView at
    // 20sp in the factory's typeface and style.
    if (text != null) {
      TextView textView = new TextView(context);
      textView.setText(text);
      textView.setTypeface(typeface, typefaceStyle);

      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
      toolbar.addView(textView);
    }
    return toolbar;
  }
}
