package com.quickgamesdk.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for QuickGame SDK's WeChat entry activity: WeChat's replies have no SDK to reach here,
 * so it finishes at once.
 */
public class QGWXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
