/*
 * Measures timeView's current box, asks TextFitter for a font size that fits the sample text, and
 * applies that size scaled down.
 */
package com.symevex.tools.fullscreentimer.ui.home;

import android.graphics.Typeface;
import android.util.TypedValue;

import app.widget.BoxSize;
import app.util.TextFitter;

class TextSizeTask implements Runnable {
    private final TextAutoSizer autoSizer;

    TextSizeTask(TextAutoSizer sizer) {
        autoSizer = sizer;
    }

    @Override
    public void run() {
        // Width and height are read on the UI thread after the post, so they reflect the laid-out
        // view; before layout both are 0.
        BoxSize boxSize = new BoxSize(
                autoSizer.fragment.timeView.getWidth(),
                autoSizer.fragment.timeView.getHeight());
        int size = TextFitter.fit(
                autoSizer.fragment.context,
                Typeface.DEFAULT,
                boxSize,
                autoSizer.text, 1);

        // The fitted size is applied in pixels, so 200 with a scale of 0.75 sets 150 px.
        autoSizer.fragment.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * autoSizer.scale);
    }
}
