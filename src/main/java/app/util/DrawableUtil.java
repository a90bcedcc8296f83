/*
 * scale renders a drawable into a new 32 dp square bitmap. tint recolours the drawable itself with
 * the current scheme's text colour from ViewUtil. loadLocaleImage decodes R.drawable.ic_flag and
 * hands it to the callback before returning.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.symevex.tools.fullscreentimer.R;

import common.core.Callback;

import java.util.Locale;

/**
 * Icon helpers: scaling, tinting with the scheme's text colour, and the locale's flag.
 */
public class DrawableUtil {

    /** The drawable drawn into a 32dp square bitmap. */
    public static Drawable scale(Context context, Drawable drawable) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                context.getResources().getDisplayMetrics());
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The bounds cover the whole square, so the drawable is stretched to fill it whatever its
        // own aspect ratio; at density 2.0 the bitmap is 64 px wide.
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The drawable tinted with the colour scheme's text colour. */
    public static Drawable tint(Context context, Drawable drawable) {
        // mutate gives the drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource. The tinted object is returned.
        Drawable tinted = drawable.mutate();
        tinted.setTint(ViewUtil.getTextColor(context));
        return tinted;
    }

    /** Hands the locale's flag image, as a BitmapDrawable, to the callback. */
    public static void loadLocaleImage(Context context, Locale locale, Callback<Object, Object> callback) {
        Bitmap flag = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_flag);
        callback.call(new BitmapDrawable(context.getResources(), flag));
    }
}
