/*
 * Stand-in for androidx.appcompat's Toolbar (not served): hands on to the Android framework's
 * Toolbar.
 */
package androidx.appcompat.widget;

import android.content.Context;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }
}
