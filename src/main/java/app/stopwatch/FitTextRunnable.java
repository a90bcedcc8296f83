/*
 * Resizes the time view's text on the UI thread so the request's text fits the view's current
 * width and height, then shrinks it by the request's scale.
 */
package app.stopwatch;

import android.graphics.Typeface;
import android.util.TypedValue;

import app.util.TextFitter;
import app.widget.BoxSize;

public class FitTextRunnable implements Runnable {
    public final FitTextTask task;

    @Override
    public void run() {
        final BoxSize boxSize = new BoxSize(task.controller.timeView.getWidth(), task.controller.timeView.getHeight());
        final int sizePixels = TextFitter.fit(task.controller.activity, Typeface.DEFAULT, boxSize, task.text, 1);
        // The fitted pixel size is reduced by the scale from scheduleTextFit, for example 200 px
        // times 0.85 gives 170 px.
        final float newSize = sizePixels * task.scale;
        task.controller.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
    }

    public FitTextRunnable(FitTextTask task) {
        this.task = task;
    }
}
