/*
 * Stand-in for Material's Snackbar (not served): makes the plain bar of BaseTransientBottomBar.
 */
package com.google.android.material.snackbar;

import android.view.View;

public class Snackbar extends BaseTransientBottomBar {

    private Snackbar(View view, CharSequence text, int durationMS) {
        super(view, text, durationMS);
    }

    /** A bar showing text over view for durationMS, once handed to the manager. */
    public static Snackbar a(View view, CharSequence text, int durationMS) {
        return new Snackbar(view, text, durationMS);
    }
}
