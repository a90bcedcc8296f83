/*
 * Stacks the given views top to bottom in a vertical LinearLayout, adding them in list order so
 * the first view ends up on top.
 */
package app.config;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A dialog's views stacked from top to bottom.
 */
public class DialogBody extends LinearLayout {

    public DialogBody(DialogLayouts layouts, Context context, List<View> views) {
        super(context);
        setOrientation(VERTICAL);
        for (View view : views) {
            addView(view);
        }
    }
}
