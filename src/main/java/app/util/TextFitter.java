/*
 * Binary searches text sizes from 1 up to the box's larger side. It keeps the largest size at
 * which the text's width fits and the number of lines times the font spacing fits the height.
 */
package app.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.widget.BoxSize;

/**
 * Finds the largest text size, in pixels, at which a text fits a box.
 */
public class TextFitter {

    /** The text, on the given number of lines, must fit the box's width and height. */
    public static int fit(Context context, Typeface typeface, BoxSize box, String text, int lines) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        int low = 1;
        int high = Math.max(1, Math.max(box.width, box.height));
        while (low < high) {
            // Rounding the midpoint up keeps the loop moving. With low 5 and high 6 it tries 6,
            // and ends at 6 if that fits or at 5 if not.
            int size = (low + high + 1) / 2;
            paint.setTextSize(size);
            if (paint.measureText(text) <= box.width && paint.getFontSpacing() * lines <= box.height) {
                low = size;
            } else {
                high = size - 1;
            }
        }
        // Size 1 is returned even when nothing fits.
        return low;
    }
}
