package com.symevex.tools.fullscreentimer;

import android.os.Bundle;

import lib.app.ui.activity.BaseActivity;

public class MainLauncher extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
