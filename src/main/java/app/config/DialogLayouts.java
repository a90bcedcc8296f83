/*
 * Builds vertical LinearLayouts from an array or a list of views. Both convenience overloads
 * funnel into the three-argument buildLayout with Gravity.NO_GRAVITY, which adds the views in
 * order so the first one sits on top.
 */
package app.config;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

/**
 * Stacks a dialog's views in a vertical layout.
 */
public class DialogLayouts {

    /**
     * Always returns a new instance.
     */
    public static DialogLayouts forContext(Context context) {
        return new DialogLayouts();
    }

    public ViewGroup buildLayout(Context context, View[] views) {
        return buildLayout(context, Arrays.asList(views), Gravity.NO_GRAVITY);
    }

    public ViewGroup buildLayoutFromList(Context context, List<View> views) {
        return buildLayout(context, views, Gravity.NO_GRAVITY);
    }

    public ViewGroup buildLayout(Context context, List<View> views, int gravity) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // LinearLayout turns NO_GRAVITY into its default top and start placement of the children.
        layout.setGravity(gravity);
        for (View view : views) {
            layout.addView(view);
        }
        return layout;
    }
}
