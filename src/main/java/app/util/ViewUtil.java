package app.util;

import android.view.View;

/**
 * View helpers: descriptions for the log, and the app's colour scheme.
 */
public class ViewUtil {

    /** Class, resource id name and size of a view, e.g. "TextView(app_textView_time 320x80)". */
    public static String describe(View view) {
        if (view == null) {
            return "null";
        }
        String id = "no-id";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = Integer.toHexString(view.getId());
            }
        }
        return view.getClass().getSimpleName() + "(" + id + " " + view.getWidth() + "x" + view.getHeight() + ")";
    }
}
