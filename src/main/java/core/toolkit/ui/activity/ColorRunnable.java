/*
 * A Runnable for posting to a view's queue. When it runs, it passes the view, withBackground and
 * state.activity to ViewUtil.applyColors.
 */
package core.toolkit.ui.activity;

import android.view.View;

import app.util.ViewUtil;

/**
 * Colours a view with the current scheme when run from the view's queue.
 */
public class ColorRunnable implements Runnable {

    public final ActivityHelper.State state;
    public final View view;
    public final boolean withBackground;

    public ColorRunnable(ActivityHelper.State state, View view, boolean withBackground) {
        this.state = state;
        this.view = view;
        this.withBackground = withBackground;
    }

    @Override
    public void run() {
        ViewUtil.applyColors(state.activity, view, withBackground);
    }
}
