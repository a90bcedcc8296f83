/*
 * Builds the text view that ViewFactory uses for dialog and message text. The constructor fixes
 * 1dp top and bottom margins, the same padding on all four sides and the gravity, and it tags the
 * view when reverseColor is set. When the shared ViewFactory has drawDebugOverlay on, onDraw
 * paints a red fill with a green corner-to-corner cross on top of the normal text.
 */
package app.config;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.symevex.tools.fullscreentimer.R;
import app.ui.DrawHelper;
import app.util.LocaleUtil;

public class DebugTextView extends b.b.p.z {

  public final ViewFactory factory;

  public final boolean reverseColor;

  public final int paddingDp;

  public final int gravity;

  public DebugTextView(
      ViewFactory factory, Context context, int paddingDp, int gravity, boolean reverseColor) {
    super(context);

    this.factory = factory;
    this.paddingDp = paddingDp;
    this.gravity = gravity;
    this.reverseColor = reverseColor;

    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.topMargin = LocaleUtil.dpToPx(1);
    layoutParams.bottomMargin = LocaleUtil.dpToPx(1);
    setLayoutParams(layoutParams);

    // paddingDp is converted once, here. ViewFactory passes 10, so each side gets
    // LocaleUtil.dpToPx(10).
    int padding = LocaleUtil.dpToPx(paddingDp);
    setPadding(padding, padding, padding, padding);

    setGravity(gravity);

    // The tag is a string looked up through factory.text. If LocalizedText is not ready yet,
    // getString returns its error text, and that text becomes the tag instead.
    if (reverseColor) {
      String tag =
          factory.text.getString(R.string.j42tag_DYNAMIC_COLOR_REVERSE);
      setTag(tag);
    }
  }

  @Override
  public void onDraw(Canvas canvas) {

    // The text is drawn first so that the overlay below covers it, rather than the text covering
    // the overlay.
    super.onDraw(canvas);

    // debug overlay: red fill with a green cross
    if (factory.drawDebugOverlay) {

      final int backColor = Color.RED;
      DrawHelper.fill(canvas, backColor);

      float xLeft = 0;
      float yTop = 0;

      int width = canvas.getWidth();
      int height = canvas.getHeight();
      RectF rect = new RectF(xLeft, yTop, xLeft + width, yTop + height);

      // DrawHelper.paint is shared, so it stays green with stroke width 5 after this draw for any
      // later user.
      DrawHelper.paint.setColor(Color.GREEN);
      DrawHelper.paint.setStrokeWidth(5);

      canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, DrawHelper.paint);
      canvas.drawLine(rect.left, rect.bottom, rect.right, rect.top, DrawHelper.paint);
    }
  }
}
