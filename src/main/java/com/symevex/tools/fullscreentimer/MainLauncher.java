/*
 * Opens MainActivity and finishes itself at once, so pressing back never returns to this launcher
 * screen.
 */
package com.symevex.tools.fullscreentimer;

import android.content.Intent;
import android.os.Bundle;

import core.toolkit.ui.activity.BaseActivity;

public class MainLauncher extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
