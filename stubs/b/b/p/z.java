/*
 * Stand-in for androidx.appcompat's text view (not served): hands on to the Android framework's
 * TextView.
 */
package b.b.p;

import android.content.Context;

public class z extends android.widget.TextView {

    public z(Context context) {
        super(context);
    }
}
