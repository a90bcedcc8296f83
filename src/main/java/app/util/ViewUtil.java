/*
 * Every colour method reads the static colorIndex, so changing it and calling applyColors again
 * recolours a view. resetColors returns to scheme 0 without a gradient. describe builds a one-line
 * label for log output and does not throw when an id has no resource name.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * View helpers: descriptions for the log, and the app's colour scheme.
 */
public class ViewUtil {

    /** The colour schemes, as background and text colour; their names are R.array.color_schemes. */
    public static final int[][] SCHEMES = {
        {0xFF000000, 0xFFFFFFFF},
        {0xFFFFFFFF, 0xFF000000},
        {0xFF0D2A4F, 0xFFFFFFFF},
        {0xFF123D1A, 0xFFFFFFFF},
    };

    public static boolean colorApplied = false;
    public static int colorIndex = 0;
    public static boolean darkGradient = false;

    public static void resetColors() {
        colorIndex = 0;
        darkGradient = false;
        colorApplied = false;
    }

    public static int backgroundColor(Context context) {
        // colorIndex must stay between 0 and SCHEMES.length - 1, or this throws
        // ArrayIndexOutOfBoundsException.
        return SCHEMES[colorIndex][0];
    }

    public static int getTextColor(Context context) {
        return SCHEMES[colorIndex][1];
    }

    /**
     * Colours the view with the current scheme: its background (a gradient to black when
     * darkGradient is set) unless withBackground is false, and the text of every text view in it.
     */
    public static void applyColors(Context context, View view, Boolean withBackground) {
        // A null withBackground counts as true, since only Boolean.FALSE skips the background.
        if (!Boolean.FALSE.equals(withBackground)) {
            int background = backgroundColor(context);
            // The gradient runs from the scheme's background at the top to black at the bottom.
            // Either way, a new drawable replaces the old background.
            view.setBackground(darkGradient
                ? new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {background, 0xFF000000})
                : new ColorDrawable(background));
        }
        applyTextColor(view, getTextColor(context));
        colorApplied = true;
    }

    static void applyTextColor(View view, int color) {
        // Walks groups depth first. TextView subclasses such as Button also match, and views that
        // are neither TextView nor ViewGroup are left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTextColor(group.getChildAt(i), color);
            }
        }
    }

    /** Class, resource id name and size of a view, e.g. "TextView(app_textView_time 320x80)". */
    public static String describe(View view) {
        if (view == null) {
            return "null";
        }
        String id = "no-id";
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry, such as a generated one, throws, and the id then
                // falls back to its hexadecimal form.
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = Integer.toHexString(view.getId());
            }
        }
        return view.getClass().getSimpleName() + "(" + id + " " + view.getWidth() + "x" + view.getHeight() + ")";
    }
}
