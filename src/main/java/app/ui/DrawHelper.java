/*
 * Keeps one antialiased Paint that all callers share, and fills a canvas with a single colour.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A shared paint and plain drawing helpers.
 */
public class DrawHelper {

    public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Fills the whole canvas with the colour. */
    public static void fill(Canvas canvas, int color) {
        canvas.drawColor(color);
    }
}
