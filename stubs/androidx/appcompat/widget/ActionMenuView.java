/*
 * Stand-in for androidx.appcompat's ActionMenuView (not served): hands on to the Android
 * framework's ActionMenuView.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ActionMenuView extends android.widget.ActionMenuView {

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
