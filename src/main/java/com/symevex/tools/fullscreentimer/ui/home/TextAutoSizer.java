/*
 * Carries the fragment, sample text and scale for one pending fit, and when run, queues a
 * TextSizeTask on timeView's message queue.
 */
package com.symevex.tools.fullscreentimer.ui.home;

class TextAutoSizer implements Runnable {
    final HomeFragment fragment;
    final String text;
    final float scale;

    @Override
    public void run() {
        fragment.timeView.post(new TextSizeTask(this));
    }

    TextAutoSizer(HomeFragment homeFragment, String textStr, float sc) {
        fragment = homeFragment;
        text = textStr;
        scale = sc;
    }
}
