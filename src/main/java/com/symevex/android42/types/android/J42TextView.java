/*
 * A plain TextView subclass with only the (Context, AttributeSet) constructor, which is the one a
 * layout inflater calls.
 */
package com.symevex.android42.types.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the big time display.
 */
public class J42TextView extends TextView {

    public J42TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
