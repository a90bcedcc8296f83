/*
 * Stand-in for Material's BaseTransientBottomBar (not served): a plain text view laid at the
 * bottom of the given view group (or of the given view's root) while the bar shows.
 */
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import c.c.a.c.v.h_2;

public class BaseTransientBottomBar {

    /** How long the bar shows, in ms. */
    public final int e;

    /** What the manager calls to show and hide the bar. */
    public final h_2.Callback g;

    protected BaseTransientBottomBar(View view, CharSequence text, int durationMS) {
        // Material walks up to a CoordinatorLayout or the content frame; here it takes the view
        // itself if a group, else its root.
        final ViewGroup parent = (ViewGroup) (view instanceof ViewGroup ? view : view.getRootView());
        final TextView textView = new TextView(view.getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xFF323232);
        textView.setPadding(32, 24, 32, 24);
        e = durationMS;
        g = new h_2.Callback() {
            @Override
            public void show() {
                parent.addView(textView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }

            @Override
            public void dismiss() {
                parent.removeView(textView);
            }
        };
    }
}
