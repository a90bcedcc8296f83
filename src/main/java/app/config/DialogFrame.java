/*
 * A FrameLayout that keeps the DialogLayouts it was built with in a public final field, so code
 * holding the frame can reach them.
 */
package app.config;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The outer container of a hint dialog; its body goes on top of the dialog's background.
 */
public class DialogFrame extends FrameLayout {

    public final DialogLayouts layouts;

    public DialogFrame(DialogLayouts layouts, Context context) {
        super(context);
        this.layouts = layouts;
    }
}
