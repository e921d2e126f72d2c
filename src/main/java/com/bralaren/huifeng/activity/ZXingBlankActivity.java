package com.bralaren.huifeng.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by the capture screens after each decode: it closes at once, so the capture screen is
 * paused and resumed and scans the next code.
 */
public class ZXingBlankActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
